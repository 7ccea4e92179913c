/*
 * A single Predicate class whose behavior is chosen by kind: kind 0 asks an SaServerAPIsImpl
 * target whether an SaRequiredRespModel is a valid consent item for the consent API, and other
 * kinds test whether a SharedPreferences target contains a key string. The target and argument
 * types must match the kind, or the casts fail.
 */
package com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount;

import android.content.SharedPreferences;

import com.samsung.android.ipsgeofence.geopush.server.model.sa.SaRequiredRespModel;

import java.util.function.Predicate;

public final class SaPredicateWrapper implements Predicate {
    public final int kind;
    public final Object target;

    public SaPredicateWrapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        // Any kind other than 0, not only 1, takes the SharedPreferences branch.
        switch (i) {
            case 0:
                return ((SaServerAPIsImpl) obj2).isValidConsentItemForConsentApi((SaRequiredRespModel) obj);
            default:
                return ((SharedPreferences) obj2).contains((String) obj);
        }
    }
}
