/*
 * A single RxJava Function serving two mappings, chosen by the kind given at construction: kind 0
 * hands a Throwable to CollectWorker.fallbackLatLng, and any other kind hands a Bitmap to
 * LbsNotification.toBitmapList.
 */
package com.samsung.android.ipsgeofence.collector.work;

import android.graphics.Bitmap;

import com.samsung.android.ipsgeofence.geopush.notification.LbsNotification;

import io.reactivex.functions.Function;

public final class MappingFunction implements Function {

    public final int kind;

    public MappingFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        // The input is cast unchecked, so an object of the wrong type for the kind throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return CollectWorker.fallbackLatLng((Throwable) obj);
            default:
                return LbsNotification.toBitmapList((Bitmap) obj);
        }
    }
}
