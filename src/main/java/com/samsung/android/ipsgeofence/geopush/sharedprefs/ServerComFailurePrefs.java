/*
 * Keeps per-server failure counters and last-request times for the auth, MCS and SA calls in a
 * private, unencrypted SharedPreferences file, through a lazily built singleton. Setters overwrite
 * each value with the number given, so any counting or resetting is done by callers through a get
 * followed by a set. Counters are stored as ints and times as longs, and every getter returns 0
 * for a key that was never written.
 */
package com.samsung.android.ipsgeofence.geopush.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

/** Saves server communication failure prefs */
public class ServerComFailurePrefs {
    /**
     * Name of the app-private preferences file that holds every counter and timestamp of this
     * class.
     */
    private static final String SERVER_COM_FAILURE_PREFS = "server_comm_failure_prefs";

    /**
     * These five keys hold int failure counts, one each for the auth server, auth token, MCS
     * server, MCS token and SA.
     */
    private static final String SHARED_PREFS_AUTH_SERVER_FAILURE_NUMBER =
            "auth_server_failure_preferences";
    private static final String SHARED_PREFS_AUTH_TOKEN_FAILURE_NUMBER =
            "auth_token_failure_preferences";
    private static final String SHARED_PREFS_MCS_SERVER_FAILURE_NUMBER =
            "mcs_server_failure_preferences";
    private static final String SHARED_PREFS_MCS_TOKEN_FAILURE_NUMBER =
            "mcs_token_failure_preferences";
    private static final String SHARED_PREFS_SA_FAILURE_NUMBER = "sa_failure_preferences";
    /**
     * These two keys hold long timestamps, which are read back with getLong, so they must always
     * be written with putLong.
     */
    private static final String SHARED_PREFS_MCS_LAST_REQ_TIME = "mcs_last_req_time_preferences";
    private static final String SHARED_PREFS_AUTH_LAST_REQ_TIME = "auth_last_req_time_preferences";

    /**
     * Both fields are final and are set once in the constructor; all setters share the one editor.
     */
    private final SharedPreferences mSf;
    private final SharedPreferences.Editor mEditor;

    /** Singleton holder */
    private static class SingletonHolder {
        /**
         * Created when getInstance is first called, which is when the application context is first
         * read from CommonUtil.
         */
        private static final ServerComFailurePrefs INSTANCE = new ServerComFailurePrefs();
    }

    @NonNull
    public static ServerComFailurePrefs getInstance() {
        return ServerComFailurePrefs.SingletonHolder.INSTANCE;
    }

    private ServerComFailurePrefs() {
        // ensure only one thread to enter this section
        synchronized (ServerComFailurePrefs.class) {
            mSf =
                    CommonUtil.getApplicationContext()
                            .getSharedPreferences(SERVER_COM_FAILURE_PREFS, Context.MODE_PRIVATE);
            mEditor = mSf.edit();
        }
    }

    /***** Setter *****/

    public void setMcsTokenFailureNumber(int failureNum) {
        // apply changes the in-memory value at once and writes it to disk in the background, so a
        // getter that follows sees the new count.
        mEditor.putInt(SHARED_PREFS_MCS_TOKEN_FAILURE_NUMBER, failureNum).apply();
    }

    public void setAuthTokenFailureNumber(int failureNum) {
        mEditor.putInt(SHARED_PREFS_AUTH_TOKEN_FAILURE_NUMBER, failureNum).apply();
    }

    public void setAuthServFailureNumber(int failureNum) {
        mEditor.putInt(SHARED_PREFS_AUTH_SERVER_FAILURE_NUMBER, failureNum).apply();
    }

    public void setMcsServFailureNumber(int failureNum) {
        mEditor.putInt(SHARED_PREFS_MCS_SERVER_FAILURE_NUMBER, failureNum).apply();
    }

    public void setSaFailureNumber(int failureNum) {
        mEditor.putInt(SHARED_PREFS_SA_FAILURE_NUMBER, failureNum).apply();
    }

    public void setMcsSignInLastRequestTime(long time) {
        mEditor.putLong(SHARED_PREFS_MCS_LAST_REQ_TIME, time).apply();
    }

    public void setAuthServLastRequestTime(long time) {
        mEditor.putLong(SHARED_PREFS_AUTH_LAST_REQ_TIME, time).apply();
    }

    /***** Getter *****/

    public int getMcsTokenFailureNumber() {
        // A counter that was never set reads as 0, the same as one that was reset to 0.
        return mSf.getInt(SHARED_PREFS_MCS_TOKEN_FAILURE_NUMBER, 0);
    }

    public int getAuthTokenFailureNumber() {
        return mSf.getInt(SHARED_PREFS_AUTH_TOKEN_FAILURE_NUMBER, 0);
    }

    public int getAuthServFailureNumber() {
        return mSf.getInt(SHARED_PREFS_AUTH_SERVER_FAILURE_NUMBER, 0);
    }

    public int getMcsServFailureNumber() {
        return mSf.getInt(SHARED_PREFS_MCS_SERVER_FAILURE_NUMBER, 0);
    }

    public int getSaFailureNumber() {
        return mSf.getInt(SHARED_PREFS_SA_FAILURE_NUMBER, 0);
    }

    /**
     * Returns 0 when no request time has been recorded yet.
     */
    public long getMcsSignInLastRequestTime() {
        return mSf.getLong(SHARED_PREFS_MCS_LAST_REQ_TIME, 0);
    }

    public long getAuthServLastRequestTime() {
        return mSf.getLong(SHARED_PREFS_AUTH_LAST_REQ_TIME, 0);
    }
}
