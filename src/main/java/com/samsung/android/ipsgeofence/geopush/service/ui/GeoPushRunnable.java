/*
 * Runnable that replays a stored call later: kind 0 passes owner, firstArg and secondArg to
 * McsCouponWebView$1.handleJsonResult as listener, JSONObject and Integer, and any other kind
 * passes them to ConsentWebViewActivity.runPackageCheckCallback as activity and two Strings.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import org.json.JSONObject;

public final class GeoPushRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;

    public GeoPushRunnable(Object owner, Object firstArg, int kind, Object secondArg) {
        this.kind = kind;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object owner = this.owner;
        Object firstArg = this.firstArg;
        Object secondArg = this.secondArg;
        // The casts follow kind, so the constructor's arguments must match the types of the branch
        // that kind selects.
        switch (kind) {
            case 0: {
                McsCouponWebView$1.handleJsonResult((McsCouponWebView$1) owner, (JSONObject) firstArg, (Integer) secondArg);
                break;
            }
            default: {
                ConsentWebViewActivity.runPackageCheckCallback(
                        (ConsentWebViewActivity) owner, (String) firstArg, (String) secondArg);
                break;
            }
        }
    }
}
