package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.webkit.WebView;
import android.widget.ProgressBar;

import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.CurrentPositionRequestWorker;

public final class UiTaskRunnable implements Runnable {
    // Selects which task runs on the captured object.
    public final int type;
    public final Object target;

    public UiTaskRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // The target must match the code: a ProgressBar for 0, a WebView for 1, a
        // ConsentForStandalonePnActivity for 2, and the worker's Companion for 3, whose enqueue is
        // called directly. Every other code needs a McsCouponWebView.
        switch (this.type) {
            case 0:
                BaseActivity.hideProgressBar2((ProgressBar) this.target);
                return;
            case 1:
                BaseActivity.JSInterface.pushAuthInfoToWebView((WebView) this.target);
                return;
            case 2:
                ConsentForStandalonePnActivity.runDelayedTask((ConsentForStandalonePnActivity) this.target);
                return;
            case 3:
                ((CurrentPositionRequestWorker.Companion) this.target).enqueue();
                return;
            default:
                McsCouponWebView.runLoadUrl((McsCouponWebView) this.target);
                return;
        }
    }
}
