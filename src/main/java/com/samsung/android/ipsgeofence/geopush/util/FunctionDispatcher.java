/*
 * Implements a two-argument function whose behaviour is fixed at construction. The type value
 * picks one of several static targets, and invoke casts both arguments to that target's parameter
 * types before calling it.
 */
package com.samsung.android.ipsgeofence.geopush.util;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap;
import kotlinx.coroutines.flow.internal.SafeCollector;

/**
 * Synthetic class to dispatch function call to accepted method
 */
public final class FunctionDispatcher implements Function2 {
    /**
     * Read on every invoke. Values 0 to 6 map to specific cases, and any other value, including
     * negatives, falls to the default.
     */
    public final int type;

    public FunctionDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                // Arguments of the wrong runtime type make these casts throw ClassCastException
                // instead of returning a result.
                return IntegratedConsentInfoUtil.applyConsentAgreedAndInitSavedInfo((String) obj, (Boolean) obj2);
            case 1:
                return CombinedContext.a((String) obj, (CoroutineContext.Element) obj2);
            case 2:
                return CoroutineContext.DefaultImpls.a((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            case 3:
                return CoroutineContextKt.c((Boolean) obj, (CoroutineContext.Element) obj2);
            case 4:
                return CoroutineContextKt.b((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            case 5:
                return ConcurrentWeakMap.a(obj, obj2);
            case 6:
                return ConcurrentWeakMap.b(obj, obj2);
            default:
                return SafeCollector.a((Integer) obj, (CoroutineContext.Element) obj2);
        }
    }
}
