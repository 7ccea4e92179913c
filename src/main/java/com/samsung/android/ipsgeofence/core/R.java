package com.samsung.android.ipsgeofence.core;

public final class R {

    /**
     * Hidden constructor to prevent instantiation.
     */
    private R() {
        // Prevent construction
    }
}
