/*
 * Builds the JSON request body from a packages string, a box-points string and an optional
 * promotion list.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GeofenceUpdateRequestModel {
    @JsonProperty("packages")
    private String packages;
    @JsonProperty("boxPoints")
    private String boxPoints;
    @JsonProperty("promotionList")
    private List<PromotionReqInfo> promotionReqInfo;

    public GeofenceUpdateRequestModel(@NonNull String packages, @NonNull String boxPoints, @Nullable List<PromotionReqInfo> promotionReqInfoList) {
        this.packages = packages;
        this.boxPoints = boxPoints;
        // A null or empty list leaves the field null, and NON_NULL inclusion then removes
        // promotionList from the JSON entirely instead of sending an empty array.
        if (promotionReqInfoList != null && promotionReqInfoList.size() > 0) {
            this.promotionReqInfo = promotionReqInfoList;
        }
    }
}
