/*
 * Declares Room queries over the ClientInfo table. Single-client lookups go by clientPackageName,
 * with counts and filters on automaticUpdate and geofenceWithStatusRequested.
 */
package com.samsung.android.ipsgeofence.core.databases.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo

@Dao
interface ClientInfoDao {
    @Query("SELECT * FROM ClientInfo")
    fun getAll(): List<ClientInfo>

    /**
     * Returns null when no row has this package name.
     */
    @Query("SELECT * FROM ClientInfo WHERE clientPackageName = :cName")
    fun getClientInfoByName(cName: String): ClientInfo?

    @Query("SELECT * FROM ClientInfo WHERE automaticUpdate = :automaticUpdate")
    fun getClientInfoListByMode(automaticUpdate: Int): List<ClientInfo>

    @Query("SELECT COUNT(*) FROM ClientInfo")
    fun getCountClients(): Int

    @Query("SELECT COUNT(*) FROM ClientInfo WHERE geofenceWithStatusRequested > 0")
    fun getCountGeofenceWithStatusRequested(): Int

    @Query("SELECT COUNT(*) FROM ClientInfo WHERE automaticUpdate = :automaticUpdate")
    fun getCountClientsByMode(automaticUpdate: Int): Int

    /**
     * EXISTS yields 1 or 0, which Room maps to true or false.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM ClientInfo WHERE clientPackageName = :cName)")
    fun clientExists(cName: String): Boolean

    @Query("SELECT automaticUpdate FROM ClientInfo WHERE clientPackageName = :cName")
    fun checkAutomaticUpdate(cName: String): Int

    /**
     * A row that conflicts on the primary key or a unique index is deleted and the new one
     * inserted, so inserting an existing client overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClientInfo(vararg clientInfo: ClientInfo)

    /**
     * Rows are matched by primary key. Entries with no matching row change nothing and are not
     * inserted.
     */
    @Update
    fun updateClientInfo(vararg clientInfo: ClientInfo)

    @Update
    fun updateClientInfo(clientInfo: List<ClientInfo>)

    @Query("DELETE FROM ClientInfo WHERE clientPackageName = :cName")
    fun deleteClientInfo(cName: String)
}
