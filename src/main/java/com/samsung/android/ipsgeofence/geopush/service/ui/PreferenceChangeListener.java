package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.SharedPreferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    // Selects which callback handles the preference change.
    public final int type;
    public final Object target;

    public PreferenceChangeListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // Codes 0 and 1 need a SettingsActivityUiHelper target and split geopush changes from LC
        // changes. Every other code needs a BaseActivity, so code 2 with a helper target throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                SettingsActivityUiHelper.handleGeopushPreferenceChanged((SettingsActivityUiHelper) this.target, sharedPreferences, str);
                return;
            case 1:
                SettingsActivityUiHelper.handleLcPreferenceChanged((SettingsActivityUiHelper) this.target, sharedPreferences, str);
                return;
            default:
                BaseActivity.onPreferenceChanged((BaseActivity) this.target, sharedPreferences, str);
                return;
        }
    }
}
