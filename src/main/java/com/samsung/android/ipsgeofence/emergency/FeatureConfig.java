package com.samsung.android.ipsgeofence.emergency;

/**
 * Whether the emergency list last fetched holds an emergency with an expiration date (set by
 * EmergencyServiceInitJob).
 */
public class FeatureConfig {
    public static volatile boolean enabled;
}
