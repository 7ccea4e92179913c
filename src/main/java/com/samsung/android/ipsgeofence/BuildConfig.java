package com.samsung.android.ipsgeofence;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.samsung.android.ipsgeofence";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qos";
    public static final int VERSION_CODE = 411803100;
    public static final String VERSION_NAME = "4.1.18.03";
}
