@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.samsung.android.ipsgeofence.core.databases.supportSQLite

import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase

/**
 * The database that SupportSQLiteSecureOpenHelper opened, as Room uses it.
 */
class SupportSQLiteSecureDatabase(db: SQLiteDatabase) : SupportSQLiteDatabase by FrameworkSQLiteDatabase(db)
