/*
 * Robolectric tests of app start and the local stores. They check that the main Room store keeps a
 * row across a rebuilt instance, that the key store keeps a 32-byte key and changes it after a
 * reset, and that the store reopens after its file is deleted. They also check the content
 * provider's VALIDITY value, including its drop to 0 once background location permission is
 * denied. Work on the main store runs through Host.onWorker(), whose result is the lambda's return
 * value. queryValidity() reads VALIDITY from the first row of the IpsInfo URI.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.ipsgeofence.core.databases.contentprovider.IpsProviderDbHelper;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.databases.keystore.IpsKeyStore;
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.ClientInfoPrefs;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(HostRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void openStoresOfThisTest() {
        // The stores are singletons of the process, which the host keeps from test to test.
        IpsGeofenceMainDb.destroyInstance();
        IpsProviderDbHelper.clearInstance();
    }

    @Test
    public void appStartsAndItsStoresKeepData() throws Exception {
        assertTrue(app instanceof IpsApplication);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // A log line starting with "onCreate : version" shows that the application's onCreate ran.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("onCreate : version")));
        assertNotNull(IpsGeofenceGeofenceDb.getGeofenceDb());

        Host.onWorker(() -> {
            IpsGeofenceMainDb.getMainDb().clientInfoDao().insertClientInfo(new ClientInfo("com.example.client", "Receiver", 0, 24, 0, "", ""));
            // The same store after a restart: the instance is built again with the stored key.
            IpsGeofenceMainDb.getMainDb().close();
            IpsGeofenceMainDb.destroyInstance();
            return null;
        });
        // The row is read back only if the rebuilt instance reopens the same store with the same
        // key.
        assertEquals("Receiver", Host.onWorker(() -> IpsGeofenceMainDb.getMainDb().clientInfoDao().getClientInfoByName("com.example.client")).broadcastReceiverName);
    }

    @Test
    public void keyStoreKeepsItsKeyUntilTheEncryptedStoresAreDeleted() throws Exception {
        byte[] key = IpsKeyStore.getInstance().getKey();
        // 32 bytes is a 256-bit key, and a second getKey() call must return the same bytes.
        assertEquals(32, key.length);
        assertArrayEquals(key, IpsKeyStore.getInstance().getKey());
        // The key is not kept in the clear beside the stores.
        assertFalse(app.getSharedPreferences("ips_key_store_preferences", 0).getAll()
                .containsValue(android.util.Base64.encodeToString(key, android.util.Base64.NO_WRAP)));
        Host.onWorker(() -> {
            IpsGeofenceMainDb.getMainDb().clientInfoDao().insertClientInfo(new ClientInfo("com.example.client", "Receiver", 0, 24, 0, "", ""));
            return null;
        });

        // The row is inserted first so that the assert below can show the store was emptied.
        IpsKeyStore.deleteEncryptedDbIfExists();

        // A new key after the reset shows that the old key was dropped along with the stores.
        assertFalse(java.util.Arrays.equals(key, IpsKeyStore.getInstance().getKey()));
        assertNull(Host.onWorker(() -> IpsGeofenceMainDb.getMainDb().clientInfoDao().getClientInfoByName("com.example.client")));
    }

    @Test
    public void storeThatTheCorruptionHandlerClosedOpensAgain() throws Exception {
        Host.onWorker(() -> {
            IpsGeofenceMainDb db = IpsGeofenceMainDb.getMainDb();
            db.clientInfoDao().insertClientInfo(new ClientInfo("com.example.client", "Receiver", 0, 24, 0, "", ""));
            // As the corruption handler does: the open store is closed and its file deleted.
            androidx.sqlite.db.SupportSQLiteDatabase store = db.getOpenHelper().getWritableDatabase();
            store.close();
            android.database.sqlite.SQLiteDatabase.deleteDatabase(new java.io.File(store.getPath()));
            return null;
        });
        // The read returns null rather than throwing: getMainDb() hands back a store that works
        // again, now without the row.
        assertNull(Host.onWorker(() -> IpsGeofenceMainDb.getMainDb().clientInfoDao().getClientInfoByName("com.example.client")));
    }

    @Test
    public void providerAnswersTheStoredValidity() {
        IpsProviderDbHelper helper = IpsProviderDbHelper.getInstance(app);
        helper.open();
        helper.insertValidity(1);
        // The helper is closed before the query, so the value is read back through the content
        // resolver and not through this helper.
        helper.close();

        assertEquals(1, queryValidity());
    }

    @Test
    public void locationPermissionRemovedWithAClientTurnsTheServiceOff() throws Exception {
        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertTrue(IpsUtilityFunction.checkSelfLocationPermission(app));
        // The value pairs a client package with its receiver name, separated by a comma.
        ClientInfoPrefs.getInstance().putPrefs("com.example.client,Receiver");
        AvailabilityByVersionPrefs.getInstance().changePrefs(true);
        IpsProviderDbHelper helper = IpsProviderDbHelper.getInstance(app);
        helper.open();
        helper.insertValidity(1);
        helper.close();

        // Denying only background location is enough for checkSelfLocationPermission() to return
        // false.
        org.robolectric.Shadows.shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertFalse(IpsUtilityFunction.checkSelfLocationPermission(app));

        // The test polls because the change does not show up at once. It tries at most 100 times,
        // 50 ms apart, for about 5 s in all, and stops as soon as VALIDITY reads 0.
        for (int i = 0; i < 100 && queryValidity() != 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, queryValidity());
        assertFalse(AvailabilityByVersionPrefs.getInstance().getPrefs());
        assertTrue(AvailabilityByVersionPrefs.getInstance().isIpsNotAvailableSinceLocationPermissionIsRemovedByUser());
    }

    private int queryValidity() {
        // try-with-resources closes the cursor, including when an assert inside fails.
        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.samsung.android.ipsgeofence.provider/IpsInfo"), null, null, null, null)) {
            // A missing row fails the test here instead of producing a default value.
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(cursor.getColumnIndexOrThrow("VALIDITY"));
        }
    }
}
