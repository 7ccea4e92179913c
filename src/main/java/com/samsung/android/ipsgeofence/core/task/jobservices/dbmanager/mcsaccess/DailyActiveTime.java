/*
 * Holds one start/end pair that Jackson reads from JSON, filling the private fields through their
 * @JsonProperty names because there are no setters. Unknown properties are ignored, empty values
 * are left out when written, and toString shows both fields.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class DailyActiveTime {
    @JsonProperty("end")
    private String end;
    @JsonProperty("start")
    private String start;

    @JsonProperty("end")
    public String getEnd() {
        return this.end;
    }

    @JsonProperty("start")
    public String getStart() {
        return this.start;
    }

    @Override
    @NonNull
    public String toString() {
        return "DailyActiveTime {start='" + this.start + ", end='" + this.end + "}";
    }
}
