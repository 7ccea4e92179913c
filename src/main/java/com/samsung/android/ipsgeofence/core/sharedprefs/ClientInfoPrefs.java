/*
 * Stores a duplicate-free list of client strings in one SharedPreferences entry, as a
 * Java-serialized ArrayList turned into letters. Each method reads and decodes the whole list,
 * changes it, and writes it back with apply(), holding both the instance lock and the class lock
 * for that read-modify-write. An absent or undecodable entry counts as an empty list.
 * ObjectSerializer converts between objects and strings.
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class ClientInfoPrefs {
    private static final String TAG = "[IPSA-C] ClientInfoPrefs";
    private final SharedPreferences prefs;

    public static class SingletonHolder {
        private static final ClientInfoPrefs instance = new ClientInfoPrefs();

        private SingletonHolder() {
        }

        public static ClientInfoPrefs get() {
            return instance;
        }
    }

    @NonNull
    public static ClientInfoPrefs getInstance() {
        return SingletonHolder.get();
    }

    private ClientInfoPrefs() {
        synchronized (ClientInfoPrefs.class) {
            this.prefs = CommonUtil.getApplicationContext().getSharedPreferences("client_info_preferences", 0);
        }
    }

    public synchronized ArrayList<String> getPrefs() {
        ArrayList arrayList;
        synchronized (ClientInfoPrefs.class) {
            // When the key is absent, getString returns the serialized empty list as the default;
            // a null from failed decoding is also replaced by an empty list.
            arrayList = (ArrayList) ObjectSerializer.deserialize(this.prefs.getString("client_info_preferences", ObjectSerializer.serialize(new ArrayList())));
            if (arrayList == null) {
                arrayList = new ArrayList();
            }
            LogUtil.i(TAG, "getPrefs : clientInfoList=" + arrayList.toString());
        }
        return arrayList;
    }

    public synchronized void putPrefs(String clientInfo) {
        synchronized (ClientInfoPrefs.class) {
            ArrayList arrayList = (ArrayList) ObjectSerializer.deserialize(this.prefs.getString("client_info_preferences", ObjectSerializer.serialize(new ArrayList())));
            if (arrayList == null) {
                arrayList = new ArrayList();
            }
            // Duplicates are skipped, so each string appears at most once, in insertion order; the
            // list is written back even when nothing changed.
            if (!arrayList.contains(clientInfo)) {
                arrayList.add(clientInfo);
            } else {
                LogUtil.w(TAG, "already contains " + clientInfo);
            }
            this.prefs.edit().putString("client_info_preferences", ObjectSerializer.serialize(arrayList)).apply();
            LogUtil.i(TAG, "putPrefs : clientInfoList=" + arrayList.toString());
        }
    }

    public synchronized void removeClientInfo(String clientInfo) {
        synchronized (ClientInfoPrefs.class) {
            ArrayList arrayList = (ArrayList) ObjectSerializer.deserialize(this.prefs.getString("client_info_preferences", ObjectSerializer.serialize(new ArrayList())));
            if (arrayList != null) {
                // Removes the first equal element; a string that is not present leaves the list
                // unchanged.
                arrayList.remove(clientInfo);
            } else {
                arrayList = new ArrayList();
            }
            // If the stored data could not be decoded, this overwrites it with an empty list.
            this.prefs.edit().putString("client_info_preferences", ObjectSerializer.serialize(arrayList)).apply();
            LogUtil.i(TAG, "removeClientInfo : clientInfoList=" + arrayList.toString());
        }
    }

    public static class ObjectSerializer {
        @Nullable
        public static Object deserialize(String encoded) {
            // Null or empty input gives null, which the callers replace with an empty list.
            if (encoded == null || encoded.length() == 0) {
                return null;
            }
            try {
                // Any failure in decoding or reading the object is logged and yields null. An
                // odd-length string, for example, throws in decodeBytes and is caught here.
                return new ObjectInputStream(new ByteArrayInputStream(decodeBytes(encoded))).readObject();
            } catch (Exception e) {
                LogUtil.e(ClientInfoPrefs.TAG, "Fatal - deserialize: " + e.toString());
                return null;
            }
        }

        @Nullable
        public static String serialize(@NonNull Serializable serializable) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(serializable);
                // Closing flushes the object stream into the byte buffer, which must happen before
                // toByteArray reads it.
                objectOutputStream.close();
                return encodeBytes(byteArrayOutputStream.toByteArray());
            } catch (Exception e) {
                LogUtil.e(ClientInfoPrefs.TAG, "Fatal - serialize: " + e.toString());
                return null;
            }
        }

        // Each byte becomes two letters 'a'..'p', high nibble first
        @NonNull
        private static String encodeBytes(byte[] bytes) {
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // The shift sign-extends, and the mask keeps four bits. Example: byte 0x3C gives
                // 'd' (3+97) then 'm' (12+97); byte -1 gives 'p','p'.
                stringBuffer.append((char) (((b >> 4) & 15) + 97));
                stringBuffer.append((char) ((b & 15) + 97));
            }
            return stringBuffer.toString();
        }

        @NonNull
        private static byte[] decodeBytes(@NonNull String encoded) {
            // The output is half the input length, so the input must have an even number of
            // characters.
            byte[] bytes = new byte[(encoded.length() / 2)];
            for (int i = 0; i < encoded.length(); i += 2) {
                // Reverses encodeBytes. Example: 'd','m' gives (3<<4)+12 = 60 = 0x3C. For 'p','p',
                // 240 is cast to byte -16, plus 15 gives -1.
                bytes[i / 2] = (byte) (((byte) ((encoded.charAt(i) - 97) << 4)) + ((byte) (encoded.charAt(i + 1) - 97)));
            }
            return bytes;
        }
    }
}
