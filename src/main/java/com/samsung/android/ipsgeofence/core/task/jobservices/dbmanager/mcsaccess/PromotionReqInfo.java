/*
 * A JSON request entry that pairs a promotion id with an update date. Jackson writes the two
 * values under "promotionID" and "updateDate".
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_EMPTY drops a field from the JSON when it is null or an empty string, so an entry built with
 * "" sends no key for that value.
 */
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class PromotionReqInfo {
    @JsonProperty("promotionID")
    private String promotionId;
    @JsonProperty("updateDate")
    private String updateDate;

    public PromotionReqInfo(@NonNull String promotionId, @NonNull String updateDate) {
        this.promotionId = promotionId;
        this.updateDate = updateDate;
    }

    @JsonProperty("promotionID")
    public void setPromotionId(@NonNull String promotionId) {
        this.promotionId = promotionId;
    }

    @JsonProperty("updateDate")
    public void setUpdateDate(@NonNull String updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints both values. Unlike the JSON form, empty values are still shown.
        return "{promotionId='" + promotionId + "\', updateDate='" + updateDate + "'}";
    }
}
