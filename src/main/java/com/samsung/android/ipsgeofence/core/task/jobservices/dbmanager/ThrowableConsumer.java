/*
 * Passes RxJava error signals to the handler's logSendRequestError, casting each received object
 * to Throwable.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import io.reactivex.functions.Consumer;

public final class ThrowableConsumer implements Consumer {
    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        GeofenceDBUpdateMcsAutoClientHandler.logSendRequestError((Throwable) obj);
    }
}
