/*
 * Wraps the event-logging location source DAO in a process-wide singleton that turns failures into
 * quiet results instead of thrown exceptions. The database and DAO are fetched once, when the
 * nested holder class is first used. If that fetch fails, the DAO stays null and each call ends in
 * its catch block. Writes then complete without effect and a lookup emits an error. A null id in
 * delete or getEventLoggingLocationSource skips the database entirely.
 */
package com.samsung.android.ipsgeofence.geopush.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.database.dao.EventLoggingLocationSourceDao;
import com.samsung.android.ipsgeofence.geopush.database.entity.EventLoggingLocationSource;

import io.reactivex.Completable;
import io.reactivex.Single;

public class EventLoggingRepository implements IEventLoggingRepository {
	private static final String TAG = "[IPSA] EventLoggingRepository";
	/**
	 * Placeholder row returned for a null lookup id. It is static, so callers receive the same
	 * object each time.
	 */
	private static final EventLoggingLocationSource dummyEventLoggingLocationSource
			= new EventLoggingLocationSource("justDummyId", 0x0,
			0.0, 0.0, 0.0, "Unknown", "Unknown");
	private EventLoggingLocationSourceDao eventLoggingLocationSourceDao;
	private EventLoggingLocationSourceDb eventLoggingLocationSourceDb;

	private EventLoggingRepository() {
		synchronized (EventLoggingRepository.class) {
			try {
				eventLoggingLocationSourceDb = EventLoggingLocationSourceDb.getInstance();
				eventLoggingLocationSourceDao = eventLoggingLocationSourceDb.eventLoggingLocationSourceDao();
			} catch (Throwable t) {
				LogUtil.w(TAG, "event logging location source db failed");
			}
		}
	}

	@NonNull
	public static EventLoggingLocationSource getDummyEventLoggingLocationSource() {
		return dummyEventLoggingLocationSource;
	}

	@NonNull
	public static EventLoggingRepository getInstance() {
		return SingletonHolder.getRepository();
	}

	@Override
	public Completable delete(String promotionAndBranchId) {
		if (promotionAndBranchId == null) {
			LogUtil.v(TAG, "promotionAndBranchId is null. So return dummy data");
			return Completable.complete();
		}

		// The try covers only the building of the Completable. Errors raised when it is later
		// subscribed reach the subscriber, not this catch.
		try {
			return eventLoggingLocationSourceDao.delete(promotionAndBranchId);
		} catch (Throwable t) {
			LogUtil.w(TAG, "delete exception!");
			return Completable.complete();
		}
	}

	@Override
	public Completable deleteAll() {

		try {
			return eventLoggingLocationSourceDao.deleteAll();
		} catch (Throwable t) {
			LogUtil.w(TAG, "deleteAll exception!");
			return Completable.complete();
		}
	}

	@Override
	public Single<EventLoggingLocationSource> getEventLoggingLocationSource(
			@Nullable String promotionAndBranchId) {
		if (promotionAndBranchId == null) {
			LogUtil.v(TAG, "EmptyResult. So return dummy data");
			return Single.just(getDummyEventLoggingLocationSource());
		}

		try {
			return eventLoggingLocationSourceDao.get(promotionAndBranchId);
		} catch (Throwable t) {
			LogUtil.w(TAG, "get exception!");
			// Unlike the write methods, a failed lookup is passed on as an error rather than
			// swallowed.
			return Single.error(t);
		}
	}

	@Override
	public Completable insert(EventLoggingLocationSource eventLoggingLocationSource) {
		try {
			return eventLoggingLocationSourceDao.insert(eventLoggingLocationSource);
		} catch (Throwable t) {
			LogUtil.w(TAG, "insert exception!");
			return Completable.complete();
		}
	}

	@Override
	public Completable update(EventLoggingLocationSource eventLoggingLocationSource) {
		try {
			return eventLoggingLocationSourceDao.update(eventLoggingLocationSource);
		} catch (Throwable t) {
			LogUtil.w(TAG, "update exception!");
			return Completable.complete();
		}
	}

	/**
	 * Inner class for initialization on demand
	 */
	public static class SingletonHolder {
		private static final EventLoggingRepository instance = new EventLoggingRepository();

		private SingletonHolder() {}

		public static EventLoggingRepository getRepository() {
			return instance;
		}
	}
}
