/*
 * Stand-in for the vendor platform class com.samsung.android.feature.SemFloatingFeature: the
 * device's floating features, read here from system properties of the same name.
 */
package com.samsung.android.feature;

import android.os.SystemProperties;

public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String tag) {
        return SystemProperties.get(tag, "");
    }
}
