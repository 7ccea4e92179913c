package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

/**
 * Wakeup 시간 정책을 위해서 필요한 값들을 저장하는 클래스이다.
 */
public class WakeUpPolicyPrefs {

    /**
     * No constructor opens a file here. Each method looks up its own file on every call.
     */
    @NonNull
    public static WakeUpPolicyPrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final WakeUpPolicyPrefs instance = new WakeUpPolicyPrefs();

        private SingletonHolder() {
        }

        public static WakeUpPolicyPrefs getInstance() {
            return instance;
        }
    }

    /**
     * Every method reassigns this field to the file it uses, so it holds whichever of the three
     * files was touched last. Always assign it before reading from it.
     */
    private SharedPreferences preferences;

    /**
     * 현재 적용되어 있는 Wakeup Interval을 불러오는 함수이다.
     * 값이 존재하지 않을 때 24000을 default값으로 반환한다.
     */
    public synchronized int getWakeupIntervalFromPrefs() {
        preferences = CommonUtil.getApplicationContext().getSharedPreferences("wakeup_interval_preferences", Context.MODE_PRIVATE);
        return preferences.getInt("wakeup_interval_preferences", 24000);
    }

    /**
     * 목표 Wakeup Interval을 변경하는 함수이다.
     */
    public synchronized void addWakeupIntervalToPref(int wakeupInterval) {
        // Writes the file that getWakeupIntervalFromPrefs reads. The initial interval and the
        // inner POI interval are kept in separate files.
        preferences = CommonUtil.getApplicationContext().getSharedPreferences("wakeup_interval_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("wakeup_interval_preferences", wakeupInterval);
        editor.apply();
    }

    /**
     * 초기 목표 Wakeup Interval을 불러오는 함수이다.
     */
    public synchronized int getInitialWakeupInterval() {
        // Returns 24000, the same default as getWakeupIntervalFromPrefs, until
        // setInitialWakeupInterval runs.
        preferences = CommonUtil.getApplicationContext().getSharedPreferences("init_wakeup_interval_preferences", Context.MODE_PRIVATE);
        return preferences.getInt("init_wakeup_interval_preferences", 24000);
    }

    /**
     * 초기 목표 Wakeup Interval을 변경하는 함수이다.
     */
    public synchronized void setInitialWakeupInterval(int wakeupInterval) {
        preferences = CommonUtil.getApplicationContext().getSharedPreferences("init_wakeup_interval_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("init_wakeup_interval_preferences", wakeupInterval);
        editor.apply();
    }

    /**
     * inner POI 안에 들어간 상태에서의 Wakeup Interval을 불러오는 함수이다.
     */
    public synchronized int getInnerPoiWakeupInterval() {
        // Returns 18000, which is lower than the 24000 default of the other two intervals.
        preferences = CommonUtil.getApplicationContext().getSharedPreferences("wakeup_inner_poi_interval_preferences", Context.MODE_PRIVATE);
        return preferences.getInt("wakeup_inner_poi_interval_preferences", 18000);
    }

    /**
     * inner POI 안에 들어간 상태에서의 Wakeup Interval을 변경하는 함수이다.
     */
    public synchronized void setInnerPoiWakeupInterval(int wakeupInterval) {
        // The interval is stored as given, with no range check.
        preferences = CommonUtil.getApplicationContext().getSharedPreferences("wakeup_inner_poi_interval_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("wakeup_inner_poi_interval_preferences", wakeupInterval);
        editor.apply();
    }

}
