/*
 * Holds one event's fields as an immutable record that EventLoggingApi reads when building report
 * requests. Instances come from the public constructor, which stores values as given, or from the
 * nested Builder, which starts every text field at Unknown and replaces null or empty text with
 * Unknown. Both paths stamp the same fixed app version string, since neither lets a caller supply
 * one. Numeric fields left unset in the Builder stay 0, and category and type stay null. toString
 * prints the category, type, version and timing fields, but leaves out ids, coordinates, distance
 * and scan result.
 */
package com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.geopush.constants.EventLoggingConstants;

public final class EventLoggingData {

    private final double dist;
    private final double latitude;
    private final double longitude;
    private final EventLoggingConstants.Category category;
    private final EventLoggingConstants.Type type;
    private final int geoLevel;
    private final int isClickedMktNoti;
    private final int locSource;
    private final long eventHour;
    private final long interEventTime;
    private final long timeEpoch;
    private final String apkVersion;
    private final String couponId;
    private final String placeId;
    private final String promotionId;
    private final String scanResult;

    /**
     * Delegates to the private constructor, inserting the fixed version string as its third
     * argument. Strings are stored exactly as passed, so a null or empty id stays that way here,
     * unlike through the Builder. The clickedMktNoti argument becomes the isClickedMktNoti field.
     */
    public EventLoggingData(EventLoggingConstants.Category category, EventLoggingConstants.Type type,
                            long eventHour, long timeEpoch, String promotionId, String placeId,
                            long interEventTime, String couponId, int clickedMktNoti,
                            int locSource, double latitude, double longitude, double dist,
                            String scanResult, int geoLevel) {
        this(category, type, "4.1.18.03", eventHour, timeEpoch,
                promotionId, placeId, interEventTime, couponId, clickedMktNoti,
                locSource, latitude, longitude, dist, scanResult, geoLevel);
    }

    /**
     * Assigns every field exactly once. Because it is private, only the public constructor reaches
     * it, so apkVersion always equals the literal passed there.
     */
    private EventLoggingData(EventLoggingConstants.Category category, EventLoggingConstants.Type type,
                             String apkVersion, long eventHour, long timeEpoch,
                             String promotionId, String placeId, long interEventTime,
                             String couponId, int isClickedMktNoti, int locSource,
                             double latitude, double longitude, double dist,
                             String scanResult, int geoLevel) {
        this.category = category;
        this.type = type;
        this.apkVersion = apkVersion;
        this.eventHour = eventHour;
        this.timeEpoch = timeEpoch;
        this.promotionId = promotionId;
        this.placeId = placeId;
        this.interEventTime = interEventTime;
        this.couponId = couponId;
        this.isClickedMktNoti = isClickedMktNoti;
        this.locSource = locSource;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dist = dist;
        this.scanResult = scanResult;
        this.geoLevel = geoLevel;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public EventLoggingConstants.Category getCategory() {
        return category;
    }

    public String getCouponId() {
        return couponId;
    }

    public double getDist() {
        return dist;
    }

    public long getEventHour() {
        return eventHour;
    }

    public int getGeoLevel() {
        return geoLevel;
    }

    public long getInterEventTime() {
        return interEventTime;
    }

    public int getIsClickedMktNoti() {
        return isClickedMktNoti;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLocSource() {
        return locSource;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getScanResult() {
        return scanResult;
    }

    public long getTimeEpoch() {
        return timeEpoch;
    }

    public EventLoggingConstants.Type getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        // A null category or type prints as the text null instead of throwing. For example, a
        // Builder left untouched yields category='null', type='null' and 0 for every number shown.
        String categoryBuilder = "EventLoggingData{category='" +
                (category == null ? "null" : category.getCategory()) + '\'' +
                ", type='" +
                (type != null ? type.getType() : "null") + '\'' +
                ", apkVersion=" + apkVersion +
                ", eventHour=" + eventHour +
                ", timeEpoch=" + timeEpoch +
                ", isClickedMktNoti=" + isClickedMktNoti +
                ", interEventTime=" + interEventTime +
                ", locSource=" + locSource +
                ", geoLevel=" + geoLevel +
                "}";
        return categoryBuilder;
    }

    /**
     * Setters return this, so calls chain. build reads the current values each time it is called,
     * so repeated calls give separate instances that reflect any setters run in between.
     */
    public static final class Builder {
        private final String apkVersion = "4.1.18.03";
        private EventLoggingConstants.Category category;
        private EventLoggingConstants.Type type;
        private long eventHour;
        private long timeEpoch;
        /**
         * These Unknown defaults mean a text field that is never set reaches the report as Unknown
         * rather than null.
         */
        private String promotionId = "Unknown";
        private String placeId = "Unknown";
        private long interEventTime;
        private String couponId = "Unknown";
        private int isClickedMktNoti;
        private int locSource;
        private double latitude;
        private double longitude;
        private double dist;
        private String scanResult = "Unknown";
        private int geoLevel;

        public EventLoggingData build() {
            return new EventLoggingData(category, type, eventHour, timeEpoch,
                    promotionId, placeId, interEventTime,
                    couponId, isClickedMktNoti, locSource,
                    latitude, longitude, dist, scanResult,
                    geoLevel);
        }

        public Builder setCategory(EventLoggingConstants.Category category) {
            this.category = category;
            return this;
        }

        public Builder setCouponId(String couponId) {
            // TextUtils.isEmpty is true for both null and an empty string, so setCouponId(null)
            // and setCouponId("") both leave Unknown, while setCouponId("C1") keeps C1; the place,
            // promotion and scan result setters below apply the same rule.
            this.couponId = TextUtils.isEmpty(couponId) ? "Unknown" : couponId;
            return this;
        }

        public Builder setDist(double dist) {
            this.dist = dist;
            return this;
        }

        public Builder setEventHour(long eventHour) {
            this.eventHour = eventHour;
            return this;
        }

        public Builder setGeoLevel(int geoLevel) {
            this.geoLevel = geoLevel;
            return this;
        }

        public Builder setInterEventTime(long interEventTime) {
            this.interEventTime = interEventTime;
            return this;
        }

        public Builder setIsClickedMktNoti(int clickedMktNoti) {
            this.isClickedMktNoti = clickedMktNoti;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLocSource(int locSource) {
            this.locSource = locSource;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setPlaceId(String placeId) {
            this.placeId = TextUtils.isEmpty(placeId) ? "Unknown" : placeId;
            return this;
        }

        public Builder setPromotionId(String promotionId) {
            this.promotionId = TextUtils.isEmpty(promotionId) ? "Unknown" : promotionId;
            return this;
        }

        public Builder setScanResult(String scanResult) {
            this.scanResult = TextUtils.isEmpty(scanResult) ? "Unknown" : scanResult;
            return this;
        }

        public Builder setTimeEpoch(long timeEpoch) {
            this.timeEpoch = timeEpoch;
            return this;
        }

        /**
         * Stored without a null check, so a null type passes through build unchanged, and toString
         * shows it as null.
         */
        public Builder setType(EventLoggingConstants.Type type) {
            this.type = type;
            return this;
        }
    }
}
