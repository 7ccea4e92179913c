/*
 * Forwards a URL string to one of four ConsentWebViewActivity callbacks, picked by the action code
 * fixed at construction, so the callback runs on whatever thread executes this Runnable.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

public final class ConsentWebViewTask implements Runnable {
    public final int action;
    public final ConsentWebViewActivity activity;
    public final String url;

    public ConsentWebViewTask(ConsentWebViewActivity activity, String url, int action) {
        this.action = action;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.doAccessTokenCallback(url);
                return;
            case 1:
                activity.doPackageListCallback(url);
                return;
            case 2:
                activity.doShowLoadingText(url);
                return;
            // Any code other than 0, 1 or 2, negatives included, reaches doBuildInfoCallback.
            default:
                activity.doBuildInfoCallback(url);
                return;
        }
    }
}
