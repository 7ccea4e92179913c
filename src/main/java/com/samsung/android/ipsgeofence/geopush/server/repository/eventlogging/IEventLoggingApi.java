/*
 * Contract for sending a promotion event report, implemented by EventLoggingApi.
 */
package com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging;

public interface IEventLoggingApi {
    void reportPromotionEvent(EventLoggingData eventLoggingData);
}
