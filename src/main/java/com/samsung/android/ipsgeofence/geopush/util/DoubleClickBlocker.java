/*
 * Suppresses repeated clicks on a view. The first check makes the view unclickable and records it
 * in a shared static map, keyed by its hash code. A message on the main-looper handler, sent after
 * the timeout, restores clickability and clears the entry. Any check that finds the key still
 * recorded reports a double click. A test flag bypasses the whole mechanism.
 */
package com.samsung.android.ipsgeofence.geopush.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.lang.ref.WeakReference;

public class DoubleClickBlocker {
    private static final String TAG = "[IPSA] DoubleClickBlocker";
    /**
     * Weak references let a recorded view be garbage collected before its reset message arrives.
     * The map is also the lock for every read and write.
     */
    private static final SparseArray<WeakReference<View>> mViewClickedHashMap = new SparseArray<>();
    private static final Handler mClickResetHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (mViewClickedHashMap) {
                WeakReference<View> wrView = mViewClickedHashMap.get(msg.what);
                if (wrView != null) {
                    View view = wrView.get();
                    if (view != null) {
                        view.setClickable(true);
                    }
                }
                // Removal runs even when the view was already collected, so the key is freed for
                // the next click.
                mViewClickedHashMap.remove(msg.what);
            }
        }
    };
    @VisibleForTesting
    private static boolean skipBlockerForUiTest = false;

    /**
     * Checks out if the supplied view is double clicked, blocking further clicks for one second.
     *
     * @param view target view to check
     * @return true if the view is double clicked.
     */
    public static boolean isDoubleClicked(View view) {
        return isDoubleClicked(view, 1000);
    }

    /**
     * A null view is never counted as double clicked and starts no timeout.
     */
    public static boolean isDoubleClicked(View view, long timeout) {
        if (skipBlockerForUiTest) {
            LogUtil.w(TAG, "This is UI testing mode, so skip DoubleClickBlocker");
            return false;
        }
        if (view != null) {
            // Two distinct views with equal hash codes share one slot, so one blocks the other
            // until the reset.
            int code = view.hashCode();
            synchronized (mViewClickedHashMap) {
                if (mViewClickedHashMap.get(code) != null) {
                    LogUtil.w(TAG, "The view " + code + " is double clicked");
                    return true;
                }
                view.setClickable(false);
                mViewClickedHashMap.put(code, new WeakReference<>(view));
                // The message's what field carries the key that handleMessage uses to find the
                // view. With the default 1000 ms timeout, the view is re-enabled one second later.
                mClickResetHandler.sendMessageDelayed(mClickResetHandler.obtainMessage(code), timeout);
            }
        }
        return false;
    }

    public static SparseArray<WeakReference<View>> getViewClickedHashMap() {
        return mViewClickedHashMap;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setSkipBlocker(boolean value) {
        LogUtil.i(TAG, "setSkipBlocker : value=" + value);
        skipBlockerForUiTest = value;
    }
}
