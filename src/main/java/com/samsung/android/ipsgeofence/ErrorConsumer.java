/*
 * Routes every RxJava error it receives to IpsApplication.handleRxError for unwrapping,
 * classification and logging.
 */
package com.samsung.android.ipsgeofence;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer<Throwable> {
    @Override
    public final void accept(Throwable th) {
        IpsApplication.handleRxError(th);
    }
}
