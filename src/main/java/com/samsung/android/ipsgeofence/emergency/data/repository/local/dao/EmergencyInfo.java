/*
 * Holds one emergency record that is both a Room table row keyed by emergencyId and a Gson-mapped
 * object whose JSON names equal the field names; it is also Serializable. The DAO reads rows by
 * calling the no-argument constructor and setting fields directly. The full constructor builds
 * fresh records with notiNumber at 0.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.dao;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;


@Entity
public class EmergencyInfo implements Serializable {
    /**
     * The primary key is supplied by the caller, not generated. Inserting a record whose ID
     * already exists replaces the stored row.
     */
    @SerializedName("emergencyId")
    @PrimaryKey(autoGenerate = false)
    @NonNull
    public String emergencyId;
    /**
     * Non-null for Room, so the column is NOT NULL and a row without it is rejected on insert.
     */
    @SerializedName("mccList")
    @NonNull
    public String mccList;
    @SerializedName("contentsId")
    public String contentsId;
    @SerializedName("contents")
    public String contents;
    @SerializedName("descLink")
    public String descLink;
    @SerializedName("descLinkUrl")
    public String descLinkUrl;
    /**
     * Boxed so it can be null. It is stored as an integer column holding 1, 0 or NULL.
     */
    @SerializedName("offlineNotification")
    public Boolean offlineNotification;
    @SerializedName("activeTime")
    public String activeTime;
    @SerializedName("maxNotiNumber")
    public int maxNotiNumber;
    /**
     * Counter kept in the database: increaseNotiNumber adds one per call and initNotiNumber resets
     * it to 0.
     */
    @SerializedName("notiNumber")
    public int notiNumber;
    @SerializedName("expirationDate")
    public long expirationDate;
    @SerializedName("iniAtSameLocation")
    public int iniAtSameLocation;
    @SerializedName("iniAtDifferentLocation")
    public int iniAtDifferentLocation;
    @SerializedName("countryCode")
    public String countryCode;

    /**
     * Used by the DAO read paths, which create an empty object and then assign every column to it.
     */
    public EmergencyInfo(){

    }
    /**
     * The parameter order differs from the field order: expirationDate and the two ini values come
     * before maxNotiNumber, so positional arguments must follow this list. notiNumber always
     * starts at 0 here, so saving a record built this way over an existing row resets its stored
     * counter.
     */
    public EmergencyInfo(@NonNull String emergencyId,
                         String mccList,
                         String contentsId,
                         String contents,
                         String descLink,
                         String descLinkUrl,
                         Boolean offlineNotification,
                         String activeTime,
                         long expirationDate,
                         int iniAtSameLocation,
                         int iniAtDifferentLocation,
                         int maxNotiNumber,
                         String countryCode
                         ) {
        this.emergencyId = emergencyId;
        this.mccList = mccList;
        this.contentsId = contentsId;
        this.contents = contents;
        this.descLink = descLink;
        this.descLinkUrl = descLinkUrl;
        this.offlineNotification = offlineNotification;
        this.activeTime = activeTime;
        this.expirationDate = expirationDate;
        this.iniAtSameLocation = iniAtSameLocation;
        this.iniAtDifferentLocation = iniAtDifferentLocation;
        this.maxNotiNumber = maxNotiNumber;
        this.notiNumber = 0;
        this.countryCode = countryCode;
    }

    /**
     * Prints mccList before emergencyId. Only contentsId, descLink and descLinkUrl, besides
     * emergencyId, appear in single quotes.
     */
    @Override
    public String toString() {
        return "Emergency{" +
                "mccList=" + mccList +
                ", emergencyId='" + emergencyId + '\'' +
                ", contentsId='" + contentsId + '\'' +
                ", contents=" + contents +
                ", descLink='" + descLink + '\'' +
                ", descLinkUrl='" + descLinkUrl + '\'' +
                ", offlineNotification=" + offlineNotification +
                ", activeTime=" + activeTime +
                ", maxNotiNumber=" + maxNotiNumber +
                ", notiNumber=" + notiNumber +
                ", expirationDate=" + expirationDate +
                ", iniAtSameLocation=" + iniAtSameLocation +
                ", iniAtDifferentLocation=" + iniAtDifferentLocation +
                ", countryCode=" + countryCode +
                '}';
    }

}
