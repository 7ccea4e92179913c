/*
 * Creates a random identifier from a random UUID: its 16 bytes are Base64-encoded, the padding is
 * dropped, and '/' and '+' become '_' and '-'. The result is a 22-character string built only from
 * URL- and filename-safe characters.
 */
package com.samsung.android.ipsgeofence.common.sharedprefs;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.util.UUID;

public class DeviceSecureIdUtil {
    final static String TAG = "[IPSA] DeviceSecureIdUtil";

    @NonNull
    private byte[] asByteArray(@NonNull UUID uuid) {
        long mostSigBits = uuid.getMostSignificantBits();
        long leastSigBits = uuid.getLeastSignificantBits();

        byte[] buffer = new byte[16];

        for (int i = 0; i < 8; i++) {
            buffer[i] = (byte) (mostSigBits >>> 8 * (7 - i));
        }
        // These shift counts are negative, but Java masks a long's shift count to its low six
        // bits. So i=8 gives -8, treated as 56, and i=15 gives -64, treated as 0, and the low half
        // also comes out big-endian like the high half.
        for (int i = 8; i < 16; i++) {
            buffer[i] = (byte) (leastSigBits >>> 8 * (7 - i));
        }

        return buffer;
    }

    @NonNull
    private String convertString(@NonNull String str) {
        return str.replace('/', '_').replace('+', '-');
    }

    /**
     * This method generates the device secure SID using a java random UUID.
     *
     * @return An SID value
     */
    @NonNull
    public String generateId() {
        String gid = "";

        UUID uuid = java.util.UUID.randomUUID();
        LogUtil.v(TAG, "generateId : uuid=" + uuid);

        byte[] uuidBytes = asByteArray(uuid);
        gid = Base64.encodeToString(uuidBytes, Base64.NO_WRAP);
        // 16 bytes encode to 24 characters ending in '=='; splitting on '=' keeps the first 22.
        gid = gid.split("=")[0];
        gid = convertString(gid);

        LogUtil.i(TAG, "generateId : id is " + (gid.equals("") ? "empty" : "generated."));
        return gid;
    }
}
