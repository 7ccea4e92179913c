/*
 * Declares the RxJava operations on stored event-logging location sources, keyed by
 * promotionAndBranchId: writes return a Completable and the lookup returns a Single.
 */
package com.samsung.android.ipsgeofence.geopush.database;

import com.samsung.android.ipsgeofence.geopush.database.entity.EventLoggingLocationSource;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface IEventLoggingRepository {
	Completable delete(String promotionAndBranchId);

	Completable deleteAll();

	Single<EventLoggingLocationSource> getEventLoggingLocationSource(String promotionAndBranchId);

	Completable insert(EventLoggingLocationSource eventLoggingLocationSource);

	Completable update(EventLoggingLocationSource eventLoggingLocationSource);
}
