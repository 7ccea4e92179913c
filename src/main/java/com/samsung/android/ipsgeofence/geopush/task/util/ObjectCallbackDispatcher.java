package com.samsung.android.ipsgeofence.geopush.task.util;

import android.content.Context;

import androidx.work.impl.utils.e;

import com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.LocationStatusTask;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitJob;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.RetrofitServiceUtil;
import com.samsung.android.ipsgeofence.geopush.service.background.LeaveServiceWorker;
import com.samsung.android.ipsgeofence.geopush.task.receivers.PushNotificationActionReceiver;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Shared Consumer whose kind fixes both the cast of target and the type expected of the emitted
 * value. Kinds 0-2 expect a Context; kind 3 expects a String target and a Throwable value.
 */
public final class ObjectCallbackDispatcher implements Consumer {
    public final int kind;
    public final Object target;

    public ObjectCallbackDispatcher(Object obj, int i) {
        kind = i;
        target = obj;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                FirstRegistrationDateUpdateService.startRegistrationDateLookup((FirstRegistrationDateUpdateService) target, (Context) obj);
                return;
            case 1:
                LocationStatusTask.dispatchLocationStatusNext((LocationStatusTask) target, (Context) obj);
                return;
            case 2:
                GeoPushInitJob.handleInitJobNext((GeoPushInitJob) target, (Context) obj);
                return;
            case 3:
                RetrofitServiceUtil.logObserveError((String) target, (Throwable) obj);
                return;
            case 4:
                LeaveServiceWorker.invokeCallback((Function1) target, obj);
                return;
            // Any kind other than 0-4 lands here. target is cast to e, so a wrong kind fails with
            // ClassCastException.
            default:
                PushNotificationActionReceiver.invokeFunction((e) target, obj);
        }
    }
}
