package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which helper callback handles the change.
    public final int type;
    public final SettingsActivityUiHelper helper;

    public CheckedChangeListener(SettingsActivityUiHelper settingsActivityUiHelper, int i) {
        this.type = i;
        this.helper = settingsActivityUiHelper;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Code 0 calls onEnableCouponsCheckedChanged, and any other code calls
        // onSwitchCheckedChanged, so one class serves both handlers.
        switch (this.type) {
            case 0:
                SettingsActivityUiHelper.onEnableCouponsCheckedChanged(this.helper, compoundButton, z);
                return;
            default:
                SettingsActivityUiHelper.onSwitchCheckedChanged(this.helper, compoundButton, z);
                return;
        }
    }
}
