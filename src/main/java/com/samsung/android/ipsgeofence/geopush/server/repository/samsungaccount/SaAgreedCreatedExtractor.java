/*
 * Reads getCreated() from an SaGetAgreedRespModel as a long so it can serve as a ToLongFunction in
 * streams; any other argument type throws ClassCastException.
 */
package com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount;

import com.samsung.android.ipsgeofence.geopush.server.model.sa.SaGetAgreedRespModel;

import java.util.function.ToLongFunction;

public final class SaAgreedCreatedExtractor implements ToLongFunction {
    @Override
    public final long applyAsLong(Object obj) {
        return ((SaGetAgreedRespModel) obj).getCreated();
    }
}
