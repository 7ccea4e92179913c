/*
 * Provides one process-wide Room database for DetectionDbInfo rows, opened with a key from
 * IpsKeyStore through SupportSQLiteSecureOpenHelperFactory. getInstance builds it on first use. If
 * no key is available it returns null and leaves the instance unset, so a later call tries again.
 * An upgrade from version 6 empties the table, and other version gaps drop and recreate the
 * database.
 */
package com.samsung.android.ipsgeofence.core.databases.database

import android.content.Context
import android.database.SQLException
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao
import com.samsung.android.ipsgeofence.core.databases.entity.DetectionDbInfo
import com.samsung.android.ipsgeofence.core.databases.keystore.IpsKeyStore
import com.samsung.android.ipsgeofence.core.databases.supportSQLite.SupportSQLiteSecureOpenHelperFactory

@Database(entities = [(DetectionDbInfo::class)], version = IpsGeofenceDetectionDb.IPS_DETECTION_DB_VERSION)
abstract class IpsGeofenceDetectionDb : RoomDatabase() {
    abstract fun detectionDbInfoDao(): DetectionDbInfoDao

    companion object {
        private const val TAG = "[IPSA-C] IpsGeofenceDetectionDb"
        const val IPS_DETECTION_DB_VERSION = 7
        private const val IPS_DETECTION_DB_NAME = "IpsGeofenceDetectionDb_release"

        /**
         * Volatile so a thread reading it outside the lock sees a fully published instance.
         */
        @Volatile
        private var instance: IpsGeofenceDetectionDb? = null

        private fun buildDatabase(): IpsGeofenceDetectionDb? {
            val key = IpsKeyStore.instance.key

            if (key == null) {
                LogUtil.e(TAG, "buildDatabase : DB key is null, return null db")
                return null
            }

            // fallbackToDestructiveMigration applies only when no registered migration covers the
            // version change, so the 6 to 7 upgrade runs MIGRATION_6_7 instead.
            val builder = Room.databaseBuilder(
                CommonUtil.getApplicationContext(),
                IpsGeofenceDetectionDb::class.java, IPS_DETECTION_DB_NAME
            ).fallbackToDestructiveMigration()
                .addMigrations(MIGRATION_6_7)
            val factory: SupportSQLiteOpenHelper.Factory = SupportSQLiteSecureOpenHelperFactory(key)
            builder.openHelperFactory(factory)
            return builder.build()
        }

        /**
         * The second null test inside the lock stops two threads that both saw null from each
         * building a database.
         */
        fun getInstance(): IpsGeofenceDetectionDb? {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = buildDatabase()
                    }
                }
            }
            return instance
        }

        /**
         * Logs the boolean from Context.deleteDatabase, which is false when no file was removed.
         */
        fun deleteDatabase(context: Context) {
            LogUtil.i(TAG, "deleteDatabase : Delete Success? = " + context.deleteDatabase(IPS_DETECTION_DB_NAME))
        }

        private val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtil.i(TAG, "MIGRATION_6_7")
                database.beginTransaction()
                try {
                    database.execSQL("DELETE FROM DetectionDbInfo")
                    database.setTransactionSuccessful()
                } catch (e: SQLException) {
                    LogUtil.i(TAG, "Migration Exception : $e")
                } finally {
                    database.endTransaction()
                }
            }
        }
    }
}
