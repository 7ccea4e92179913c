package com.samsung.android.ipsgeofence.emergency.domain.repository;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A time of day range in which an emergency is active.
 */
public class TimeInterval {
    @JsonProperty("start")
    public String start;
    @JsonProperty("end")
    public String end;
}
