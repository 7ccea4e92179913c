/*
 * Runs the settings screen for the emergency alert on/off switch. The switch's shown state lives
 * in checkObservable, which is bound into the layout and reloaded from EmergencyPreferences on
 * resume and after each change. A tap on the row flips the switch. The switch listener then
 * compares the requested state with the stored preference: it turns alerts on at once, but asks
 * for confirmation in a dialog before turning them off. Each change that passes that comparison is
 * reported to EventLoggingApi with the current epoch time and hour of day.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.databinding.EmAlertSettingsLayoutBinding;
import com.samsung.android.ipsgeofence.emergency.EmergencyPreferences;
import com.samsung.android.ipsgeofence.emergency.EmergencyStateReset;
import com.samsung.android.ipsgeofence.geopush.constants.EventLoggingConstants;
import com.samsung.android.ipsgeofence.geopush.util.DoubleClickBlocker;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingApi;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingData;

import java.util.Calendar;







public class EmergencyAlertSettingsActivity extends Activity {

    private static final String TAG = "[IPSA] EmergencyAlertSettingsActivity";

    EmAlertSettingsLayoutBinding binding;
    /**
     * Read from preferences when the activity object is constructed. onResume reloads it so that
     * changes made elsewhere show up.
     */
    private final ObservableBoolean checkObservable =
        new ObservableBoolean(EmergencyPreferences.getInstance().isEmergencyAlertEnabled());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Status bar color
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.settings_background_color));

        binding = DataBindingUtil.setContentView(this, R.layout.em_alert_settings_layout);

        // Action bar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_emergency_alert_item);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.settings_background_color, null)));
        } else {
            LogUtil.w(TAG, "onCreate : actionBar is null");
        }

        // The layout reads the switch state from checkObservable through data binding.
        binding.settingsLayout.setCheckObservable(checkObservable);

        // checkbox state change notification
        binding.settingsLayout.emergencySwitch.setOnCheckedChangeListener(
            this::onEmergencyAlertSwitchChanged);
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();
        // Passing null updates only the observable, and the bound layout follows it.
        updateEmergencyAlertSwitch(null);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * A button is passed only from the dialog-dismiss path. Forcing setChecked there snaps the
     * switch back to the stored preference, for example back to on after the turn-off dialog is
     * cancelled.
     */
    private void updateEmergencyAlertSwitch(CompoundButton button) {
        boolean isEnabled = EmergencyPreferences.getInstance().isEmergencyAlertEnabled();
        LogUtil.d(TAG, "updateEmergencyAlertSwitch : " + isEnabled);

        checkObservable.set(isEnabled);

        if (button != null) {
            button.setChecked(isEnabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed(); // back button on action bar
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The new value is the inverse of checkObservable. Setting the switch fires
     * onEmergencyAlertSwitchChanged, which does the real work. A click that DoubleClickBlocker
     * reports as a double click on the container is ignored.
     */
    public void onEmergencyAlertLayoutClick(View view) {
        boolean isCheckedPrev = checkObservable.get();
        boolean toBeChecked = !isCheckedPrev;
        LogUtil.i(TAG, "onEmergencyAlertLayoutClick : " +
            "currentValue is " + isCheckedPrev + ", set it as " + toBeChecked);

        if (DoubleClickBlocker.isDoubleClicked(binding.settingsLayout.container)) {
            return;
        }
        binding.settingsLayout.emergencySwitch.setChecked(toBeChecked);
    }

    public void onEmergencyAlertSwitchChanged(CompoundButton button, boolean toBeChecked) {
        LogUtil.i(TAG, "onEmergencyAlertSwitchCheckedChanged : " +
            "button=" + button.isChecked() + ", toBeChecked=" + toBeChecked +
            ", mCheckObservable=" + checkObservable.get());

        // Discards calls whose requested state already matches the preference. For example, after
        // a cancelled turn-off the preference is still true, and the resync's setChecked(true)
        // arrives here with toBeChecked true and returns, which stops the resync from looping.
        if (EmergencyPreferences.getInstance().isEmergencyAlertEnabled() == toBeChecked) {
            LogUtil.i(TAG, "onEmergencyAlertSwitchCheckedChanged : " +
                "emergency alert state is same. so discard it.");
            return;
        }

        // Turning on takes effect immediately, then the observable is refreshed from the new
        // preference.
        if (toBeChecked) {
            // ON popup is not needed
            EmergencyStateReset.activate();
            updateEmergencyAlertSwitch(null);
        } else {
            // show Off popup
            new AlertDialog.Builder(this)
                .setTitle(R.string.emergency_alert_switch_title)
                .setMessage(R.string.emergency_alert_switch_turn_off_popup_message)
                .setCancelable(true)
                .setPositiveButton(R.string.turn_off, (dialog, id) -> onOkClick(dialog, id))
                .setNegativeButton(R.string.cancel, (dialog, id) -> onCancelClick(dialog, id))
                .setOnCancelListener(dialog -> onCancelDialog(dialog))
                .setOnDismissListener(
                    dialogInterface -> onTurnOffDialogDismissed(button, dialogInterface))
                .show();
        }

        // This event is sent when the dialog opens, not after confirmation, so a turn-off that is
        // later cancelled is still reported as OFF.
        EventLoggingConstants.Type status = toBeChecked ?
            EventLoggingConstants.Type.APP_ON_EMERGENCY_NOTI : EventLoggingConstants.Type.APP_OFF_EMERGENCY_NOTI;
        EventLoggingApi.getInstance().reportAppEvent(new EventLoggingData.Builder()
            .setCategory(EventLoggingConstants.Category.APP)
            .setType(status)
            .setTimeEpoch(System.currentTimeMillis())
            .setEventHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
            .build());
    }

    /**
     * Runs after the positive button, the negative button or a cancel, so the switch always ends
     * up matching the stored preference.
     */
    private void onTurnOffDialogDismissed(CompoundButton button, DialogInterface dialogInterface) {
        updateEmergencyAlertSwitch(button);
    }

    private static void onOkClick(DialogInterface dialog, int id) {
        LogUtil.d(TAG, "onClick : ok");
        EmergencyStateReset.reset();
        dialog.dismiss();
    }

    private static void onCancelClick(DialogInterface dialog, int id) {
        LogUtil.d(TAG, "onClick : cancel");
        // Cancelling the dialog runs onCancelDialog and then the dismiss listener, which restores
        // the switch.
        dialog.cancel();
    }

    private static void onCancelDialog(DialogInterface dialog) {
        LogUtil.d(TAG, "onCancel");
        dialog.dismiss();
    }
}
