/*
 * Combines two Long values into one through the handler's minLong, so the handler can be used
 * wherever a BinaryOperator is required.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import java.util.function.BinaryOperator;

public final class LongMergeOperator implements BinaryOperator {
    @Override // java.util.function.BinaryOperator, java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return GeofenceDBUpdateMcsAutoClientHandler.minLong((Long) obj, (Long) obj2);
    }
}
