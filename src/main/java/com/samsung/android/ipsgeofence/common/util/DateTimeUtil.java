/*
 * Turns epoch milliseconds into display strings and finds the local midnight of the current day.
 * Each call builds its own SimpleDateFormat or Calendar, so no formatter state is shared between
 * calls or threads. The full pattern includes milliseconds and a 12-hour clock with an AM/PM
 * marker. The short time pattern puts the marker first when the default locale's country is KR,
 * and after the time otherwise.
 */
package com.samsung.android.ipsgeofence.common.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {
    /**
     * hh is a 12-hour field, so the a marker tells morning from afternoon. For example, 0 ms
     * formatted in UTC with Locale.US gives "1970.01.01 AM 12:00:00:000".
     */
    private static final String YYYYMMDD_A_HHMMSS_SSS = "yyyy.MM.dd a hh:mm:ss:SSS";
    private static final String HMM_A = "h:mm a"; //default 값 : ex (11:20 AM)
    private static final String A_HMM_FOR_KR = "a h:mm"; //South Korea 일때 사용하는 값: ex (오전 3:44)

    public static String getDateTimeString(long timeMillis) {
        // Uses the device's default time zone, but fixes the locale to US so the AM/PM marker and
        // digits do not change with the user's language.
        return getDateTimeStringWithLocale(timeMillis, Locale.US);
    }

    public static String getDateTimeStringUTC(long timeMillis) {
        return getDateTimeStringUTC(YYYYMMDD_A_HHMMSS_SSS, timeMillis);
    }

    public static String getDateTimeStringUTC(String timeFormat, long timeMillis) {
        DateFormat formatter = new SimpleDateFormat(timeFormat, Locale.getDefault());
        // Only the time zone is fixed to UTC here; the marker text still follows the default
        // locale.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(timeMillis));
    }

    private DateTimeUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static String getDateTimeStringWithLocale(long timeMillis, Locale locale) {
        return new SimpleDateFormat(YYYYMMDD_A_HHMMSS_SSS, locale).format(new Date(timeMillis));
    }

    public static long getStartOfTodayTimestamp() {
        // Takes the current time in the default zone and clears the time fields. For example,
        // 15:42:10.500 today becomes 00:00:00.000 of the same date.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String getDateTimeStringWithLocalFormat(long timeMillis) {
        // The country must equal "KR" exactly; any other value, including an empty country, uses
        // "h:mm a".
        String pattern = TextUtils.equals(Locale.getDefault().getCountry(), "KR") ? A_HMM_FOR_KR : HMM_A;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));

    }
}
