package com.samsung.android.ipsgeofence.common;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int common_samsung_visitin_text_logo = 2131165305;

        private drawable() {
        }
    }

    public static final class string {
        public static int service_name = 2131755268;

        private string() {
        }
    }
}
