/*
 * Wraps android.util.Log. Before printing, it strips carriage return and line feed characters from
 * each message, so every call produces one log line at a fixed priority. dw, iw, ww and ew also
 * pass the unstripped message to writeLog. Debug-level calls print at INFO priority. The class
 * also offers a heap-dump helper, which logs native heap sizes and writes an hprof file into the
 * app cache directory, and a stack-trace formatter that stays silent for host-lookup failures.
 */
package com.samsung.android.ipsgeofence.common.util;

import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    private static final String TAG = "[IPSA] LogUtil";
    // debug messages are printed at info level
    private static final int DEBUG = Log.INFO;
    private static final int INFO = Log.INFO;
    private static final int WARN = Log.WARN;
    private static final int VERBOSE = Log.VERBOSE;
    private static final int ERROR = Log.ERROR;

    private static final boolean SHOW_THREAD_NAME = false;
    private static final boolean CAN_SHOW_THREAD_NAME = false;

    @VisibleForTesting
    public LogUtil() {
        throw new IllegalStateException("Utility class");
    }

    public static void d(String tag, String message) {
        buildMsg(DEBUG, tag, message);
    }

    public static void dw(String tag, String message) {
        buildMsgAndWriteLog(DEBUG, tag, message);
    }

    public static void dv(String tag, String methodName, String message) {
        buildMsg(DEBUG, tag, methodName);
    }

    public static void dvw(String tag, String methodName, String message) {
        buildMsg(DEBUG, tag, methodName);
    }

    public static void i(String tag, String message) {
        buildMsg(INFO, tag, message);
    }

    public static void iw(String tag, String message) {
        buildMsgAndWriteLog(INFO, tag, message);
    }

    public static void iv(String tag, String methodName, String message) {
        buildMsg(INFO, tag, methodName);
    }

    public static void w(String tag, String message) {
        buildMsg(WARN, tag, message);
    }

    public static void ww(String tag, String message) {
        buildMsgAndWriteLog(WARN, tag, message);
    }

    public static void v(String tag, String message) {
    }

    public static void vw(String tag, String message) {
    }

    public static void e(String tag, String message) {
        buildMsg(ERROR, tag, message);
    }

    public static void ew(String tag, String message) {
        buildMsgAndWriteLog(ERROR, tag, message);
    }

    public static void createMemoryDump(Context context, String tag) {
        // First logs the three native heap figures at error level, then dumps the Java heap to
        // cacheDir/memory_dump_ips_<timestamp>.hprof. Every exception raised inside, including an
        // IOException from dumpHprofData or a null context, is caught and logged, so the method
        // never throws.
        try {
            e(tag, "NativeHeapAllocatedSize - " + Debug.getNativeHeapAllocatedSize());
            e(tag, "NativeHeapFreeSize - " + Debug.getNativeHeapFreeSize());
            e(tag, "NativeHeapSize - " + Debug.getNativeHeapSize());

            final String dateTimeByUS = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss_SSS", Locale.getDefault()).format(new Date());
            File cacheDir = context.getCacheDir();
            // Without a cache directory there is no place to write the dump, so the method only
            // logs and returns.
            if (cacheDir == null) {
                e(tag, "createMemoryDump : cacheDir is null");
                return;
            }
            File f = new File(cacheDir.getCanonicalPath(), "memory_dump_ips_" + dateTimeByUS + ".hprof");
            e(tag, "Starting dump memory dump to file - " + f.getCanonicalPath());
            Debug.dumpHprofData(f.getCanonicalPath());
        } catch (Exception ex) {
            e(tag, "createMemoryDump : ex.getMessage=" + (ex.getMessage() != null ? ex.getMessage() : ""));
        }
    }

    private static void buildMsg(int priority, String tag, String msg) {
        // Log.println takes the priority as an argument, which lets every level share this one
        // path. A null or empty message is printed as an empty string.
        Log.println(priority, tag, removeSpecialCharacters(msg, "[\r\n]"));
    }

    private static void buildMsgAndWriteLog(int priority, String tag, String msg) {
        // Prints first, then hands over the original msg, with its line breaks still in place, not
        // the stripped copy.
        buildMsg(priority, tag, msg);
        writeLog(tag, msg);
    }

    public static String getStackTraceString(Throwable tr) {
        // Returns an empty string for null. It also returns an empty string when any throwable in
        // the cause chain is an UnknownHostException. For example, an IOException caused by an
        // UnknownHostException gives "". In every other case it returns the full printStackTrace
        // text, including the causes.
        if (tr == null) {
            return "";
        }

        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }

    public static void writeLog(String tag, String msg) {
    }

    private static String removeSpecialCharacters(String text, String regularExpression) {
        // The pattern is applied with replaceAll. With "[\r\n]", every CR and every LF is dropped,
        // so "a\r\nb" becomes "ab". Null or empty text gives "".
        if (!TextUtils.isEmpty(text)) {
            return text.replaceAll(regularExpression, "");
        }
        return "";
    }

    public static void getPendingJob(@NonNull Context context, int jobId) {
    }

    public static void printAllPendingJobs(@NonNull Context context) {
    }

}
