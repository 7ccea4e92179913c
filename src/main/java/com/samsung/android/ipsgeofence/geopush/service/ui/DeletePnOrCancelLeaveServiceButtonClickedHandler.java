/*
 * Handles a button that either deletes the user's push notification agreement or cancels a
 * leave-service request, chosen by the mode passed in. onButtonClick shows a warning dialog that
 * cannot be cancelled. Confirming runs the selected server call and shows its result in a toast.
 * It then resets availability prefs, runs the caller's unregister action and finishes the task's
 * activities with finishAffinity.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.geopush.server.repository.auth.AuthServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;

import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

class DeletePnOrCancelLeaveServiceButtonClickedHandler {
    private static final String TAG = "[IPSA] DeletePnOrCancelLeaveServiceButtonClickedHandler";

    /**
     * The two accepted mode values; onButtonClick ignores any other value.
     */
    static final int COMMAND_DELETE_PN = 0;
    static final int COMMAND_CANCEL_LEAVE_SERVICE = 1;

    private final int mode;

    public DeletePnOrCancelLeaveServiceButtonClickedHandler(int mode) {
        this.mode = mode;
    }

    public void onButtonClick(@NonNull Activity activity, @NonNull Action customUnregisterLogicAction) {
        LogUtil.ww(TAG, "onButtonClick : mode=" + mode);

        if (mode != COMMAND_DELETE_PN && mode != COMMAND_CANCEL_LEAVE_SERVICE) {
            return;
        }

        // The dialog is shown only when isThisButtonAvailable returns true.
        if (!isThisButtonAvailable(activity)) {
            return;
        }

        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
        // only OK or Cancel does.
        AlertDialog warningDialog = new AlertDialog.Builder(activity)
                .setMessage("Please UNINSTALL this application after using this button. If not, we don't guarantee the normal operation of this app.")
                .setPositiveButton(R.string.ok,
                        (di, i) -> onPositiveButtonClick(activity, customUnregisterLogicAction, di))
                .setNegativeButton(R.string.cancel, (di, i) -> di.dismiss())
                .setCancelable(false).create();
        warningDialog.show();
    }

    private void onPositiveButtonClick(@NonNull Activity activity, @NonNull Action customUnregisterLogicAction, @NonNull DialogInterface dialog) {
        String resultMessage;
        boolean result;
        switch (mode) {
            case COMMAND_DELETE_PN:
                // Both branches make a synchronous server call from the dialog callback, and its
                // Boolean is unboxed into result.
                result = performDeleteAgreed();
                resultMessage = result ? "Your PN agreement has been deleted successfully."
                        : "Your PN agreement has not been deleted. Please check you really has agreed to PN and then retry.";
                break;
            case COMMAND_CANCEL_LEAVE_SERVICE:
                result = performCancelLeaveService();
                resultMessage = result ? "Leave Service has been canceled." : "Leave Service has not been canceled. Please retry.";
                break;
            default:
                // This case is not expected.
                return;
        }

        LogUtil.i(TAG, "onPositiveButtonClick : result=" + result + ", resultMessage=" + resultMessage);

        Toast.makeText(activity, resultMessage, Toast.LENGTH_LONG).show();
        // A failed call dismisses the dialog early, but execution continues: the prefs below are
        // reset and the custom action runs for either result.
        if (!result) {
            dialog.dismiss();
        }

        AvailabilityByVersionPrefs.getInstance().changePrefs(false);
        GeoPushInfoPrefs.getInstance().setUnsupportedMccMnc(true);
        GeoPushInfoPrefs.getInstance().setGpAvailability(GeoPushInfoPrefs.GeoPushAvailability.PN_NOT_SHOWN_YET);
        // Any exception from the caller's action is logged and swallowed, so the dialog is still
        // dismissed and the activities finished.
        try {
            customUnregisterLogicAction.run();
        } catch (Exception e) {
            LogUtil.w(TAG, "onPositiveButtonClick : e=" + e);
        }
        dialog.dismiss();
        // finishAffinity finishes this activity and those below it in the current task that share
        // its affinity.
        activity.finishAffinity();
    }

    private boolean isThisButtonAvailable(@NonNull Activity activity) {
        return false;
    }

    private boolean isAvailableDate(@NonNull Activity activity) {
        // Both calendars are in UTC and keep the current milliseconds, since set(...) leaves that
        // field alone; the month argument is zero-based.
        Calendar startCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault());
        startCalendar.set(2025, 5, 29, 0, 0, 0); // 2025-06-29

        Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault());
        endCalendar.set(2025, 7, 20, 0, 0, 0); // 2025-08-20

        long currentTime = System.currentTimeMillis();
        // Passes only when now lies between start and end, both ends inclusive; outside that
        // window a toast is shown and false is returned.
        if (currentTime < startCalendar.getTimeInMillis() || endCalendar.getTimeInMillis() < currentTime) {
            String msg = "You shouldn't use this button anymore.";
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    private Boolean performDeleteAgreed() {
        // blockingGet waits on the calling thread for the single result while the request is
        // subscribed on the io scheduler.
        return SaServerAPIsImpl.getInstance().deleteAgreed(true).subscribeOn(Schedulers.io()).blockingGet();
    }

    private Boolean performCancelLeaveService() {
        return AuthServerAPIsImpl.getInstance().cancelDataClear();
    }
}
