/*
 * Fallback for messages of an unsupported type: it logs the type byte at offset 0 and always
 * returns false, doing nothing else.
 */
package com.samsung.android.ipsgeofence.core.task.receivers.sipc;

import android.content.Context;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

public class SipcUnknownNotifier extends SipcNotifier {
    private static final String TAG = "[IPSA-C] SipcUnknownNotifier";

    @Override
    public boolean notify(final Context context, final byte[] data) {
        LogUtil.i(TAG, "type:" + data[0] + " is unknown type. It doesn't support!");
        return false;
    }
}
