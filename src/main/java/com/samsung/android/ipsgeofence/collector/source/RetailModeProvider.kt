/*
 * Supplies store details for a device running in retail demo mode. getStoreData returns fixed
 * placeholder data when RetailModeUtil reports a test setup. Otherwise it returns null unless the
 * secure setting "shopdemo" is nonzero, then queries the store content URI. It hands the cursor to
 * toStoreData, which turns ten consecutive rows into one StoreData and closes the cursor.
 */
package com.samsung.android.ipsgeofence.collector.source

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.Settings

import com.samsung.android.ipsgeofence.collector.util.CountryNameMapper
import com.samsung.android.ipsgeofence.collector.util.RetailModeUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil

object RetailModeProvider {
    const val uri = "content://com.samsung.retailagent.global.SRMProvider/storeInfo"
    /**
     * Built on the first test-mode request; later calls get the same instance.
     */
    private val testStoreData: StoreData by lazy {
        createTestStoreData()
    }

    private fun createTestStoreData() = StoreData(
        "test",
        "test",
        "test",
        "test",
        "test",
        "test",
        null,
        "test",
        "test",
        "test"
    )

    // Each store field is read from column 1 of consecutive rows
    private fun toStoreData(cursor: Cursor): StoreData? {
        var storeData: StoreData? = null
        try {
            // Moves onto the first row; each getString then advances, so the constructor argument
            // order must match the row order, and the sixth row is converted through
            // CountryNameMapper.toCode.
            cursor.moveToNext()
            storeData = StoreData(
                cursor.getString(1).also { cursor.moveToNext() },
                cursor.getString(1).also { cursor.moveToNext() },
                cursor.getString(1).also { cursor.moveToNext() },
                cursor.getString(1).also { cursor.moveToNext() },
                cursor.getString(1).also { cursor.moveToNext() },
                CountryNameMapper.toCode(cursor.getString(1)).also { cursor.moveToNext() },
                cursor.getString(1).also { cursor.moveToNext() },
                cursor.getString(1).also { cursor.moveToNext() },
                cursor.getString(1).also { cursor.moveToNext() },
                cursor.getString(1).also { cursor.moveToNext() }
            )
        } catch (e: NullPointerException) {
            // After a NullPointerException, storeData stays null, so the method returns null.
            e.printStackTrace()
        } finally {
            // Closes the cursor on every path, so callers must not use it afterwards.
            cursor.close()
        }
        return storeData
    }

    fun getStoreData(context: Context): StoreData? {
        if (RetailModeUtil.isTestWithOutRetailModeInstall()) return testStoreData

        // A missing setting reads as 0 and is treated as demo mode off.
        val shopDemo = Settings.Secure.getInt(context.contentResolver, "shopdemo", 0)
        if (shopDemo == 0) {
            LogUtil.i("[IPSA-C] CollectWorker", "shopdemo is not set as one")
            return null
        }

        val cursor = context.contentResolver.query(Uri.parse(uri), null, null, null, null)
        if (cursor == null) {
            LogUtil.i("[IPSA-C] CollectWorker", "storeData is malformed")
            return null
        }
        return toStoreData(cursor)
    }
}
