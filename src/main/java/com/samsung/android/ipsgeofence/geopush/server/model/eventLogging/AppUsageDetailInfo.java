/*
 * Holds one count bucket, keyed by a day-of-week string and an hour of day, and serialized to JSON
 * under those three names.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.eventLogging;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppUsageDetailInfo {

    @JsonProperty("dayOfWeek")
    private String dayOfWeek;

    /**
     * As primitives, hourOfDay and count are never dropped by NON_NULL: a bucket built with hour 0
     * and count 0 still writes both as 0, while a null dayOfWeek is omitted.
     */
    @JsonProperty("hourOfDay")
    private int hourOfDay;

    @JsonProperty("count")
    private long count;

    public AppUsageDetailInfo(String dayOfWeek, int hourOfDay, long count) {
        this.dayOfWeek = dayOfWeek;
        this.hourOfDay = hourOfDay;
        this.count = count;
    }

    public long getCount() {
        return count;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    @Override
    public String toString() {
        return "AppUsageDetailInfo{" +
                "dayOfWeek='" + dayOfWeek + '\'' +
                ", hourOfDay=" + hourOfDay +
                ", count=" + count +
                '}';
    }
}
