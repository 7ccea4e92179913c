/*
 * Stand-in for the device's customisation service's state provider
 * (content://com.samsung.android.rubin.state), which the host registers. It answers
 * "getRubinState" with the state it holds and whether the device's location setting is on.
 */
package com.samsung.android.rubin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

public class RubinStateProvider extends ContentProvider {
    /** The service's state: "OK" when the user has it on. */
    public static volatile String state = "OK";

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"getRubinState".equals(method)) {
            return null;
        }
        Bundle result = new Bundle();
        result.putString("currentRubinState", state);
        result.putBoolean("location", getContext().getSystemService(LocationManager.class).isLocationEnabled());
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
