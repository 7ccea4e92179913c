/*
 * One entry of GeoPushRespModel's resultList: a domain name, an inventory id, a total count and
 * the PushMsg list, filled by Jackson through the annotated setters. Unknown keys are ignored.
 * Boxed types leave absent numbers as null rather than 0.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GeoPushRespResult {

    @JsonProperty("domainName")
    private String domainName;

    @JsonProperty("inventoryId")
    private Long inventoryId;

    /**
     * Read as sent and not compared with the size of pushMsgList, so the two can differ.
     */
    @JsonProperty("totalCount")
    private Integer totalCount;

    /**
     * Starts as an empty list, so a result without a pushMsgList key still returns a list. The
     * setter replaces it with whatever list Jackson passes.
     */
    @JsonProperty("pushMsgList")
    private List<PushMsg> pushMsgList = new ArrayList<>();

    @JsonProperty("domainName")
    public String getDomainName() {
        return domainName;
    }

    @JsonProperty("inventoryId")
    public Long getInventoryId() {
        return inventoryId;
    }

    @JsonProperty("pushMsgList")
    public List<PushMsg> getPushMsgList() {
        return pushMsgList;
    }

    @JsonProperty("totalCount")
    public Integer getTotalCount() {
        return totalCount;
    }

    @JsonProperty("domainName")
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    @JsonProperty("inventoryId")
    public void setInventoryId(Long inventoryId) {
        this.inventoryId = inventoryId;
    }

    @JsonProperty("pushMsgList")
    public void setPushMsgList(List<PushMsg> pushMsgList) {
        this.pushMsgList = pushMsgList;
    }

    @JsonProperty("totalCount")
    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
