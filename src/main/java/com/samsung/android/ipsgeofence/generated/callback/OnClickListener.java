/*
 * Adapts a View click into a call on a shared Listener, passing the source id fixed at
 * construction so that one listener can tell many click sources apart.
 */
package com.samsung.android.ipsgeofence.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        this.mListener._internalCallbackOnClick(this.mSourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int i, View view);
    }
}
