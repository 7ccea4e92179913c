package com.samsung.android.ipsgeofence.emergency.data.repository.local.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import json.JsonName;

/**
 * Stored row and JSON shape for one emergency; each JsonName key matches its field name.
 */
@Entity
public class EmergencyInfo implements Serializable {
    @JsonName("emergencyId")
    @PrimaryKey(autoGenerate = false)
    @NonNull
    public String emergencyId;
    /**
     * Declared non-null, so the column rejects a null on insert.
     */
    @JsonName("mccList")
    @NonNull
    public String mccList;
    @JsonName("contentsId")
    public String contentsId;
    @JsonName("contents")
    public String contents;
    @JsonName("descLink")
    public String descLink;
    @JsonName("descLinkUrl")
    public String descLinkUrl;
    /**
     * Nullable Boolean, stored as 1, 0 or NULL.
     */
    @JsonName("offlineNotification")
    public Boolean offlineNotification;
    @JsonName("activeTime")
    public String activeTime;
    @JsonName("maxNotiNumber")
    public int maxNotiNumber;
    /**
     * Not a constructor parameter; the DAO increments and resets it.
     */
    @JsonName("notiNumber")
    public int notiNumber;
    @JsonName("expirationDate")
    public long expirationDate;
    @JsonName("iniAtSameLocation")
    public int iniAtSameLocation;
    @JsonName("iniAtDifferentLocation")
    public int iniAtDifferentLocation;
    @JsonName("countryCode")
    public String countryCode;

    /**
     * Used when rows are read back and the fields are filled one by one.
     */
    public EmergencyInfo(){

    }
    /**
     * Parameter order differs from field order: expirationDate and the two ini values come before
     * maxNotiNumber. Swapping the int arguments still compiles.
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
        // A newly built entry always starts with no notifications counted.
        this.notiNumber = 0;
        this.countryCode = countryCode;
    }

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
