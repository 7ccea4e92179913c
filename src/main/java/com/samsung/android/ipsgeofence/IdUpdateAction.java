/*
 * Runs IpsApplication.updateNativeValues when invoked, so it can be wrapped in a Completable.
 */
package com.samsung.android.ipsgeofence;

import io.reactivex.functions.Action;

public final class IdUpdateAction implements Action {
    @Override
    public final void run() {
        IpsApplication.updateNativeValues();
    }
}
