/*
 * Shows an emergency alert as a non-cancelable AlertDialog over the lock screen, built from the
 * EmergencyInfo and location id carried by the launching Intent. onCreate parses the emergency's
 * JSON contents into Content items, picks the one whose language matches the device or else the
 * first, and finishes at once when there is no usable content, message or first button text. After
 * showing the dialog it records popup times and the last-popup ids in EmergencyPreferences,
 * increments a notification count on an IO thread, and registers a call-state listener that hides
 * the dialog while the phone rings. Every dismissal of the dialog finishes the activity, and
 * onDestroy tears down the dialog, the listener and pending work through clear().
 */
package com.samsung.android.ipsgeofence.emergency.presentation;

import com.google.gson.Gson;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.emergency.EmergencyPreferences;
import com.samsung.android.ipsgeofence.emergency.FeatureConfig;
import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.samsung.android.ipsgeofence.emergency.data.repository.local.LocalRepository;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.EmergencyInfo;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Content;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;








/**
 * One instance shows one emergency; all state below is set up in onCreate and released in
 * onDestroy.
 */
public class PopupActivity extends Activity {

    /**
     * Null until onCreate gets past its validation, so clear() must check it before use;
     * callStateListener dereferences it without a check.
     */
    private AlertDialog dialog;
    /**
     * Stays null when onCreate finishes early, which is how clear() knows no listener was
     * registered.
     */
    private TelephonyManager telephonyManager;

    /**
     * True only between a RINGING hide and the next IDLE show, so IDLE never shows a dialog the
     * listener did not hide.
     */
    private boolean isPopupHidden = false;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each step is guarded so it can run whether or not onCreate got far enough to create the
     * dialog or register the listener.
     */
    private void clear() {
        if (dialog != null && dialog.isShowing()) {
            LogUtil.d("[IPSA-E] PopupActivity", "clear : dismiss dialog");
            dialog.dismiss();
        }

        if (Objects.nonNull(telephonyManager)) {
            LogUtil.d("[IPSA-E] PopupActivity", "clear : LISTEN_NONE");
            // LISTEN_NONE unregisters the same listener instance that onCreate registered with
            // LISTEN_CALL_STATE.
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }

        // Disposes the notification-count work if it has not finished yet.
        disposables.clear();
    }

    /**
     * Handler for the positive button; the resulting dismiss goes through onDialogDismissed, which
     * finishes the activity.
     */
    private void openLink(final String link, DialogInterface dialog, int which) {
        // An empty last-popup id tells EmergencyBootEventReceiverJob not to relaunch this popup
        // after a reboot.
        EmergencyPreferences.getInstance().setLastPopupEmergencyId("");
        if (!TextUtils.isEmpty(link)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } else {
            LogUtil.d("[IPSA-E] PopupActivity", "onClick : has no link, so do nothing");
        }

        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("[IPSA-E] PopupActivity", "onCreate : feature=" + FeatureConfig.enabled);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent receivedIntent = getIntent();

        EmergencyInfo emergency = null;
        String id = null;
        Content content = null;
        if (receivedIntent == null) {
            LogUtil.w("[IPSA-E] PopupActivity", "onCreate : receivedIntent is null");
        } else {
            // These extra keys match the ones EmergencyBootEventReceiverJob puts when it
            // relaunches the popup.
            emergency = (EmergencyInfo) receivedIntent.getSerializableExtra("emergency_info");
            id = receivedIntent.getStringExtra("locationId");
            if (emergency == null) {
                LogUtil.w("[IPSA-E] PopupActivity", "onCreate : emergency is null");
            } else {
                LogUtil.dv("[IPSA-E] PopupActivity", "onCreate : " + emergency.emergencyId + ", id=" + id, "emergency=" + emergency);
                String contentJson = emergency.contents;

                // contents holds a JSON array of Content objects, one per language.
                Content[] contentList = new Gson().fromJson(contentJson, Content[].class);
                List<Content> contentArrayList = Arrays.asList(contentList);
                if (!contentArrayList.isEmpty()) {
                    // getLanguage gives a bare code such as "ko"; with contents in "en" and "ko"
                    // the "ko" item is chosen, while a device set to "fr" falls back to the "en"
                    // item at index 0.
                    String deviceLanguage = Locale.getDefault().getLanguage();
                    LogUtil.i("[IPSA-E] PopupActivity", "onCreate : deviceLanguage=" + deviceLanguage);

                    for (Content content1 : contentArrayList) {
                        if (deviceLanguage.equals(content1.getLanguage())) {
                            content = content1;
                            break;
                        }
                    }

                    if (content == null) {
                        LogUtil.iw("[IPSA-E] PopupActivity", "onCreate : use first item");
                        content = contentArrayList.get(0);
                    }
                } else {
                    LogUtil.w("[IPSA-E] PopupActivity", "onCreate : contentList size is 0 for " + emergency.emergencyId);
                }
            }
        }

        // content is null after a missing intent, a missing emergency extra, or an empty contents
        // array, so each of these ends the activity.
        if (content == null) {
            LogUtil.w("[IPSA-E] PopupActivity", "onCreate : content is null, so it cannot show popup.");
            finish();
            return;
        }

        LogUtil.v("[IPSA-E] PopupActivity", "onCreate : content=" + content);

        // A missing title shows as an empty title, but the message and the first button are
        // required.
        String title = content.getTitle() != null ? content.getTitle() : "";
        String message = content.getDescription();
        String button1Text = content.getButton1Text();
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(button1Text)) {
            LogUtil.w("[IPSA-E] PopupActivity", "onCreate : has invalid value. "
                    + "message=" + message + ", button1Text=" + button1Text);
            finish();
            return;
        }

        String button2Text = content.getButton2Text();
        // emergency is non-null here, because content can only be set after emergency was read.
        String descLink = emergency.descLink;
        String descLinkUrl = emergency.descLinkUrl;
        SpannableString spannableString;
        // The message becomes a link only when both the link text and its URL are present.
        if (!TextUtils.isEmpty(descLink) && !TextUtils.isEmpty(descLinkUrl)) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    LogUtil.d("[IPSA-E] PopupActivity", "onClick");
                    // The span closes the popup by finishing the activity directly; onDestroy then
                    // dismisses the dialog in clear().
                    EmergencyPreferences.getInstance().setLastPopupEmergencyId("");
                    if (!TextUtils.isEmpty(descLinkUrl)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(descLinkUrl)));
                    } else {
                        LogUtil.d("[IPSA-E] PopupActivity", "onClick : has no link, so do nothing");
                    }
                    finish();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    LogUtil.d("[IPSA-E] PopupActivity", "updateDrawState");
                    super.updateDrawState(ds);
                    // Styles the link text as bold, blue and underlined so it stands out in the
                    // dialog message.
                    ds.setUnderlineText(true);
                    ds.setColor(Color.BLUE);
                    ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                }
            };

            // The message is a format string that takes descLink. For example, "See %s now" with
            // "shelter map" gives "See shelter map now", and the span covers indices 4 to 15.
            // If the message never contains descLink, startIndex is -1 and setSpan throws. The
            // popup then falls back to the raw message without a link.
            try {
                spannableString = new SpannableString(String.format(message, descLink));
                int startIndex = spannableString.toString().indexOf(descLink);
                spannableString.setSpan(clickableSpan,
                        startIndex, startIndex + descLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                LogUtil.w("[IPSA-E] PopupActivity", "onCreate : e=" + e);
                spannableString = new SpannableString(message);
            }
        } else {
            spannableString = new SpannableString(message);
        }

        // Lets the activity appear over the lock screen and wake the display;
        // requestDismissKeyguard then asks the system to dismiss the keyguard, with no callback.
        setShowWhenLocked(true);
        setTurnScreenOn(true);

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            keyguardManager.requestDismissKeyguard(this, null);
        } else {
            LogUtil.w("[IPSA-E] PopupActivity", "onCreate : keyguardManager is null");
        }

        // setCancelable(false) means back presses and outside touches do not close the dialog, so
        // only the buttons or the link do; the positive button opens descLinkUrl even when the
        // message has no link span.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(spannableString)
                .setCancelable(false)
                .setPositiveButton(button1Text, (dialog, which) -> openLink(descLinkUrl, dialog, which))
                .setOnCancelListener(DialogInterface::dismiss)
                .setOnDismissListener(this::onDialogDismissed);

        // The second button is optional; it only dismisses and, unlike the first button, leaves
        // the last-popup id in place.
        if (!TextUtils.isEmpty(button2Text)) {
            builder.setNegativeButton(button2Text, (dialog, which) -> dialog.dismiss());
        }

        dialog = builder.create();
        dialog.show();
        LogUtil.i("[IPSA-E] PopupActivity", "onCreate : show popup");

        // One timestamp is stored for the emergency, the location and the last popup so they stay
        // consistent.
        long currentTime = System.currentTimeMillis();
        EmergencyPreferences emergencyPreferences = EmergencyPreferences.getInstance();
        emergencyPreferences.setEmergencyPopupTime(emergency.emergencyId, currentTime);
        emergencyPreferences.setLocationPopupTime(id, currentTime);

        String emergencyId = emergency.emergencyId;
        // Increments the stored notification count off the main thread; on success the container
        // is cleared, and an error is only logged.
        disposables.add(Completable.fromAction(() -> new LocalRepository().increaseNotiNumber(emergencyId))
                .subscribeOn(Schedulers.io())
                .subscribe(disposables::clear, PopupActivity::onError)
                );

        // These three values are what EmergencyBootEventReceiverJob reads to relaunch this popup
        // after a reboot within an hour.
        emergencyPreferences.setLastPopupEmergencyId(emergencyId);
        emergencyPreferences.setLastPopupLocationId(id);
        emergencyPreferences.setLastPopupTime(currentTime);

        // Registered only after the dialog exists, since the listener calls show and hide on it.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (Objects.isNull(telephonyManager)) {
            LogUtil.w("[IPSA-E] PopupActivity", "onCreate : tm is null");
        } else {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // The message view exists only after show(); LinkMovementMethod is needed for the
        // ClickableSpan to receive taps.
        TextView tvMessage = dialog.findViewById(android.R.id.message);
        if (tvMessage != null) {
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            LogUtil.w("[IPSA-E] PopupActivity", "onCreate : tvMessage is null");
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("[IPSA-E] PopupActivity", "onDestroy");
        // Runs before super.onDestroy so the dialog and the telephony listener are released while
        // the activity is still valid.
        clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        LogUtil.d("[IPSA-E] PopupActivity", "onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        LogUtil.d("[IPSA-E] PopupActivity", "onStop");
        super.onStop();
    }

    /**
     * Ties the activity's lifetime to the dialog: the positive button, the negative button and the
     * dismiss in clear() all end here.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Only logs that an error happened; the throwable itself is not recorded.
     */
    private static void onError(Throwable e) throws Exception {
        LogUtil.w("[IPSA-E] PopupActivity", "onError");
    }

    // Hides the popup while the phone is ringing and shows it again once the call state is idle
    PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LogUtil.d("[IPSA-E] PopupActivity", "onCallStateChanged : state=" + state +
                    ", mIsPopupHidden=" + isPopupHidden);
            // Other states, such as an answered call, change nothing, so a hidden dialog stays
            // hidden until the state returns to IDLE.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (isPopupHidden) {
                        LogUtil.i("[IPSA-E] PopupActivity", "onCallStateChanged : (IDLE) show popup");
                        dialog.show();
                        isPopupHidden = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Hides only a dialog that is actually visible, so a second RINGING event does
                    // nothing.
                    if (!isPopupHidden && dialog.isShowing()) {
                        LogUtil.d("[IPSA-E] PopupActivity", "onCallStateChanged : (RINGING) hide popup");
                        dialog.hide();
                        isPopupHidden = true;
                    } else {
                        LogUtil.d("[IPSA-E] PopupActivity", "onCallStateChanged : (RINGING) no popup to hide");
                    }
                    break;
            }
        }

    };

}
