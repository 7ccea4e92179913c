/*
 * Declares the Room database that holds EventLoggingLocationSource rows and exposes one
 * process-wide instance of it. The instance is built when the nested holder class is first used,
 * so JVM class initialization creates it exactly once. Callers reach the table only through the
 * DAO that this database returns.
 */
package com.samsung.android.ipsgeofence.geopush.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.Converters;
import com.samsung.android.ipsgeofence.geopush.database.dao.EventLoggingLocationSourceDao;
import com.samsung.android.ipsgeofence.geopush.database.entity.EventLoggingLocationSource;

import java.util.Objects;

/**
 * Room Database for Event logging
 */
@Database(entities = {EventLoggingLocationSource.class}, version = 1)
@TypeConverters({Converters.class})
public abstract class EventLoggingLocationSourceDb extends RoomDatabase {
	private static final String DB_NAME = "EventLoggingLocationSourceDb";

	@NonNull
	public static EventLoggingLocationSourceDb getInstance() {
		return SingletonHolder.getDatabase();
	}

	public abstract EventLoggingLocationSourceDao eventLoggingLocationSourceDao();

	/**
	 * Inner class for initialization on demand
	 */
	public static class SingletonHolder {
		private static final EventLoggingLocationSourceDb instance;

		static {
			Context applicationContext = CommonUtil.getApplicationContext();
			// If no application context is available this throws inside static initialization, so
			// the holder class fails to initialize and every later getInstance call fails as well.
			Objects.requireNonNull(applicationContext);
			// With destructive fallback, a schema version that has no migration path drops and
			// recreates the table instead of failing to open, so stored rows are lost.
			instance = Room.databaseBuilder(applicationContext,
					EventLoggingLocationSourceDb.class, DB_NAME).fallbackToDestructiveMigration().build();
		}

		private SingletonHolder() {}

		public static EventLoggingLocationSourceDb getDatabase() {
			return instance;
		}
	}
}
