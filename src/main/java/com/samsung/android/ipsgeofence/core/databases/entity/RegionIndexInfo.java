package com.samsung.android.ipsgeofence.core.databases.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {@Index(value = "regionIndex", name = "region_index"), @Index(value = "clientPackageName", name = "package_name_index"), @Index(value = {"clientPackageName", "regionIndex"}, name = "identification_index")})
public class RegionIndexInfo {
    // A value of 0 lets SQLite assign the key on insert.
    @PrimaryKey(autoGenerate = true)
    public int defaultKey;
    public long regionIndex;
    public long time;
    @NonNull
    public String clientPackageName = "";


    // Room uses this constructor, since the three-argument one is marked @Ignore.
    public RegionIndexInfo() {
    }

    @Ignore
    public RegionIndexInfo(long regionIndex, long time, @NonNull String clientPackageName) {
        this.regionIndex = regionIndex;
        this.time = time;
        this.clientPackageName = clientPackageName;
    }

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "regionIndex:" + regionIndex +
                ", time:" + time +
                ", clientPackageName:\"" + clientPackageName + '\"' +
                "},";
    }
}
