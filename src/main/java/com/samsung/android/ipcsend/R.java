package com.samsung.android.ipcsend;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 2131755050;

        private string() {}
    }
}
