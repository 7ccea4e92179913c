package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

/**
 * Wakeup 횟수와 트래커 설정 상태를 저장하는 클래스이다.
 */
public class WakeupNumberPrefs {
    private final SharedPreferences preferences;
    /**
     * Stored under tracker_setting_status_preferences, where an unset value reads as
     * INITIAL_STATUS.
     */
    public static final int INITIAL_STATUS = 0;
    public static final int FORCED_CPP_BASED_TRACKER = 1;

    @NonNull
    public static WakeupNumberPrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final WakeupNumberPrefs instance = new WakeupNumberPrefs();

        private SingletonHolder() {
        }

        public static WakeupNumberPrefs getInstance() {
            return instance;
        }
    }

    private WakeupNumberPrefs() {
        synchronized (WakeupNumberPrefs.class) {
            Context context = CommonUtil.getApplicationContext();
            // This class uses the file wifi_scan_number_preferences, while WifiScanNumberPrefs
            // uses wakeup_number_preferences. Keep both names as they are, or stored counts will
            // be read from the other file.
            preferences = context.getSharedPreferences("wifi_scan_number_preferences", Context.MODE_PRIVATE);
        }
    }

    public synchronized int getPrefs() {
        return preferences.getInt("wifi_scan_number_preferences", 0);
    }

    public synchronized void changePrefs(int numOfWakeUp) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("wifi_scan_number_preferences", numOfWakeUp);
        editor.apply();
    }

    /**
     * This method is not synchronized itself. It is called only from synchronized methods, which
     * already hold this object's lock.
     */
    private void setCurrentWakeUpStatus(int status) {
        preferences.edit().putInt("tracker_setting_status_preferences", status).apply();
    }

    private int getCurrentWakeUpStatus() {
        return preferences.getInt("tracker_setting_status_preferences", 0);
    }

    public synchronized void forceCppActivityTracker() {
        setCurrentWakeUpStatus(FORCED_CPP_BASED_TRACKER);
    }

    /**
     * True only after forceCppActivityTracker and until the next resetActivityTrackerStatus.
     */
    public synchronized boolean isCppActivityTrackerNeeded() {
        return getCurrentWakeUpStatus() == FORCED_CPP_BASED_TRACKER;
    }

    // 트래커 설정 상태를 초기 상태로 되돌리고, 초기화 시간을 저장하는 함수
    public synchronized void resetActivityTrackerStatus() {
        // Each of the following writes is its own apply, so together they are not one atomic
        // commit. The two stored times come from separate currentTimeMillis calls and can differ
        // slightly.
        setCurrentWakeUpStatus(INITIAL_STATUS);
        setLastResetZeroWakeUpDayTime(System.currentTimeMillis());
        resetDailyWalkCheck();
    }

    // 사용자의 전날 산책 여부를 체크하는 함수
    public synchronized boolean getDailyWalkCheck() {
        return preferences.getBoolean("daily_wakeup_check_preferences", false);
    }

    // wakeup 횟수를 1 증가시키고, 전날 산책 여부를 참으로 업데이트 해주는 함수
    public synchronized void incrementWakeUpCount() {
        // The count has no upper cap, so past Integer.MAX_VALUE it wraps to a negative int.
        changePrefs(getPrefs() + 1);
        setDailyWalkCheck(true);
    }

    /**
     * 전날 산책 여부를 체크하는 마지막 시간을 제공한다.
     *
     * @return 마지막 초기화 시간
     */
    public synchronized long getLastDailyCountResetTime() {
        // 0 means resetDailyWalkCheck has never run.
        return preferences.getLong("last_daily_wakeup_check_reset_time_preferences", 0L);
    }

    /**
     * 사용자의 전날 산책 여부를 체크하는 마지막 시간을 저장한다. 저장되는 시간은 {@link System#currentTimeMillis()} 값이다.
     */
    private void setLastDailyCountResetTime() {
        preferences.edit().putLong("last_daily_wakeup_check_reset_time_preferences", System.currentTimeMillis()).apply();
    }

    // 사용자의 전날 산책 여부를 초기화 해주는 함수
    public synchronized void resetDailyWalkCheck() {
        setDailyWalkCheck(false);
        setLastDailyCountResetTime();
    }

    // 트래커 설정 상태의 마지막 초기화 시간을 저장한다.
    private void setLastResetZeroWakeUpDayTime(long lastWakeUpTime) {
        preferences.edit().putLong("last_reset_time_of_tracker_setting_preferences", lastWakeUpTime).apply();
    }

    /**
     * 트래커 설정 상태의 마지막 초기화 시간을 제공한다.
     *
     * @return 트래커 설정 상태의 마지막 초기화 시간
     */
    public synchronized long getLastResetTime() {
        // 0 means resetActivityTrackerStatus has never run.
        return preferences.getLong("last_reset_time_of_tracker_setting_preferences", 0L);
    }

    // 사용자의 전날 산책 여부를 업데이트 해주는 함수
    private void setDailyWalkCheck(boolean isUpdated) {
        preferences.edit().putBoolean("daily_wakeup_check_preferences", isUpdated).apply();
    }

}
