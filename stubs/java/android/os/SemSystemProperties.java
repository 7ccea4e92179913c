/*
 * Stand-in for the vendor platform class android.os.SemSystemProperties, absent from the
 * Android SDK. It reads the same properties through the platform's android.os.SystemProperties.
 */
package android.os;

import java.util.Locale;

public class SemSystemProperties {
    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }

    public static String getCountryIso() {
        return SystemProperties.get("ro.csc.countryiso_code", Locale.getDefault().getCountry());
    }

    public static String getSalesCode() {
        return SystemProperties.get("ro.csc.sales_code", "");
    }
}
