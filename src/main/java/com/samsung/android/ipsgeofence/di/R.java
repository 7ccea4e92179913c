package com.samsung.android.ipsgeofence.di;

public final class R {
    private R() {}
}
