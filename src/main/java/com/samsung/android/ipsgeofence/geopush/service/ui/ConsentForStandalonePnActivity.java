/*
 * Shows a consent screen for standalone push notifications and, when the user taps agree,
 * registers that agreement with the account server. The flow runs onAgreeButtonClick, then
 * hasInvalidSaToken, which may refresh the account token asynchronously and come back through
 * onSaTokenReceived, then performAgree, onAgreed and the service-availability callbacks. Once the
 * button is disabled, every failure branch hides the progress bar and finishes the activity. The
 * consent texts come from a ConsentStringUtil built in onCreate. All RxJava subscriptions share
 * one CompositeDisposable that onDestroy disposes.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.CommonConstants;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.databinding.ConsentForStandalonePnLayoutBinding;
import com.samsung.android.ipsgeofence.geopush.init.CheckIntegratedDraroBex;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.util.ConsentStringUtil;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConsentForStandalonePnActivity extends Activity {
    private static final String TAG = "[IPSA] ConsentForStandalonePnActivity";
    private final IntegratedPnInfoPrefs integratedPnInfoPrefs = IntegratedPnInfoPrefs.getInstance();
    /**
     * Holds every subscription started here; disposing it in onDestroy stops token, agree and
     * availability callbacks from touching the binding or finishing an already destroyed activity.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Read once from the prefs singleton when the activity object is built, so a later pref change
     * does not affect this instance; it selects the re-consent styling and is passed to
     * ConsentStringUtil.
     */
    public final boolean isReConsent = integratedPnInfoPrefs.isReConsent();
    private ConsentForStandalonePnLayoutBinding binding = null;
    private ConsentStringUtil consentStringUtil = null;
    /**
     * Consent types to agree to, filled by initConsentStringUtil and converted to ids in
     * performAgree; stays null when no country code is stored.
     */
    private List<String> updatedConsentListToAgree = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate");
        // requestWindowFeature must come before content is set, which
        // DataBindingUtil.setContentView does below.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.consent_for_standalone_pn_layout);
        if (binding == null) {
            // This case is not expected normally
            LogUtil.e(TAG, "onCreate : binding is null");
            finish();
            return;
        }

        // Sets the layout's activity binding variable; getConsentDescText, getConsentWithLinkText
        // and onAgreeButtonClick are not called anywhere else in this class.
        binding.setActivity(this);

        // Without LinkMovementMethod the clickable spans in the consent text would not respond to
        // taps.
        binding.pnWithLink.setMovementMethod(LinkMovementMethod.getInstance());

        initConsentStringUtil();

        // Runs after initConsentStringUtil because the re-consent style applies only when text
        // could be built; setTextSize(float) takes scaled pixels, so 34 means 34sp.
        if (isReConsent && consentStringUtil != null) {
            binding.onboardingDescription.setTextSize(34);
            binding.onboardingDescription.setTextColor(ContextCompat.getColor(this, R.color.onboarding_page_desc_text_color_for_re_consent));
            binding.pnWithLink.setTextColor(ContextCompat.getColor(this, R.color.onboarding_page_consent_text_color_for_re_consent));
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // Called with true on every destroy, including after a successful agree, and before the
        // subscriptions are disposed.
        GeoPushInitUtil.getInstance().checkIsPassedConsentCompleteTsAndPerformOptOutIfNecessary(true);
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = getIntent();
        if (intent == null) {
            LogUtil.i(TAG, "onResume : getIntent() is null");
            return;
        }

        // Recorded on each resume that still has an intent.
        IntegratedPnInfoPrefs.getInstance().setIsConsentUiDisplayedBefore(true);

        LogUtil.i(TAG, "onResume : intent - getAction=" + intent.getAction() + ", getDataString=" + intent.getDataString());

        String intentFrom = intent.getStringExtra("intentFrom");
        if (intentFrom != null) {
            String msg = "onResume : ";
            msg += intentFrom.equals("LbsNotification") ? "launched from PN consent noti." : "intentFrom=" + intentFrom;
            LogUtil.i(TAG, msg);

            // Clearing the intent makes later resumes of this instance stop at the null check
            // above, so the launch source is logged once and the displayed flag is not set again.
            setIntent(null);
        }
    }

    /**
     * Returns false when the stored token has not expired, letting the caller agree at once;
     * otherwise it starts a token refresh on the io scheduler and returns true, and the result
     * arrives on the main thread in onSaTokenReceived or onSaTokenReceiveFailed, which continue or
     * abort the agree flow.
     */
    private boolean hasInvalidSaToken() {
        if (!SaTokenUtil.isSaTokenExpired()) return false;

        compositeDisposable.add(SaTokenUtil.subscribeHasValidSAAccessToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaTokenReceived, this::onSaTokenReceiveFailed));

        return true;
    }

    private void initConsentStringUtil() {
        String saCc = SaTokenPrefs.getInstance().getSaCc();
        // With no stored country code, consentStringUtil and updatedConsentListToAgree both stay
        // null, so the text getters return empty text and the re-consent style is skipped.
        if (saCc == null) {
            // This is not expected normally
            LogUtil.e(TAG, "initConsentStringUtil : saCc3 is null");
            return;
        }

        updatedConsentListToAgree = IntegratedConsentInfoUtil.getConsentTypeListToAgree();

        consentStringUtil = new ConsentStringUtil(this, false, isReConsent, saCc, updatedConsentListToAgree);
    }

    @NonNull
    public String getConsentDescText() {
        // Never returns null; empty text is returned when no consent text could be built.
        if (this.consentStringUtil == null) {
            return "";
        } else {
            return this.consentStringUtil.getDescForConsentActivity();
        }
    }

    @NonNull
    public SpannableString getConsentWithLinkText() {
        if (this.consentStringUtil == null) {
            return SpannableString.valueOf("");
        } else {
            return this.consentStringUtil.getDescWithLinkForConsentActivity();
        }
    }

    public void onAgreeButtonClick(View view) {
        // If the network check returns true, nothing else happens and the button stays enabled.
        if (AlertDialogUtil.checkIsNetworkNotConnectedAndDisplayPopupIfNecessary(this, false)) return;

        LogUtil.i(TAG, "onAgreeButtonClick : User agreed GeoPush -> register GeoPush to IPS");
        // The button is disabled and the progress bar shown before any request, so repeated taps
        // cannot start a second agree; this class never re-enables the button, and each later
        // failure finishes the activity instead.
        binding.agreeButn.setEnabled(false);
        binding.progressBar.setVisibility(View.VISIBLE);

        if (hasInvalidSaToken()) return;

        performAgree();
    }

    /**
     * Returns true as soon as any code in COUNTRIES_TO_SET_BUTTON_STRING_AS_AGREE appears in the
     * cc3 list derived from the network MCC; an empty list gives false.
     */
    public static boolean isCountryToSetButtonAsAgree() {
        List<String> cc3List = NetworkUtil.getCC3ListForNetworkMcc();
        for (String cc3 : CommonConstants.COUNTRIES_TO_SET_BUTTON_STRING_AS_AGREE) {
            if (cc3List.contains(cc3)) return true;
        }

        return false;
    }

    private void performAgree() {
        // Posting to the main looper defers the request to a later pass of the message loop,
        // whichever callback called this.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            List<Integer> consentIdListToAgree = IntegratedConsentInfoUtil.getConsentIdListFrom(updatedConsentListToAgree);

            // The agree call runs on io and reports on the main thread; false or an error hides
            // the progress bar and finishes the activity, while true continues in onAgreed.
            compositeDisposable.add(SaServerAPIsImpl.getInstance().agree(consentIdListToAgree)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isAgreed -> {
                        LogAndCollectionHelpers.logBoolean("performAgree : isAgreed=", TAG, isAgreed);
                        if (!isAgreed) {
                            LogUtil.w(TAG, "performAgree : could not agree");
                            binding.progressBar.setVisibility(View.GONE);
                            finish();
                            return;
                        }

                        onAgreed();
                    }, t -> {
                        LogUtil.w(TAG, "performAgree : t=" + t.toString());
                        binding.progressBar.setVisibility(View.GONE);
                        finish();
                    }));
        });
    }

    private void onAgreed() {
        LogUtil.i(TAG, "onAgreed");

        // Local consent state is saved before the availability check, so it is recorded even if
        // the check later times out or fails.
        IntegratedConsentInfoUtil.setAgreedAsTrueAndThenInitSavedConsentInfoForConsentListToAgree();

        // No subscribeOn is applied, so the check is subscribed on the calling main thread; if it
        // has not completed within 20 seconds, timeout emits an error that goes to
        // onServiceAvailabilityCheckError.
        compositeDisposable.add(GeoPushInitUtil.serviceAvailabilityCheckCompletable()
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onServiceAvailabilityComplete, this::onServiceAvailabilityCheckError));

        // config and the job scheduling run right after subscribing, without waiting for the
        // availability result.
        SaServerAPIsImpl.getInstance().config();

        CheckIntegratedDraroBex.scheduleNextJob();
    }

    private void onServiceAvailabilityComplete() {
        LogUtil.i(TAG, "onServiceAvailabilityComplete : user has agreed to Standalone PN in Consent UI launched via Consent noti.");

        binding.progressBar.setVisibility(View.GONE);

        // The success toast appears only when userHasAgreedToUseVisitIn is true; the activity
        // finishes either way, and getServiceName supplies the string resource id whose text fills
        // the message's format argument.
        if (GeoPushUtilityFunction.userHasAgreedToUseVisitIn()) {
            String toastMsg = String.format(getString(R.string.consent_page_user_has_agreed_toast_message), getString(CommonUtil.getServiceName()));
            Toast.makeText(this, toastMsg, Toast.LENGTH_LONG).show();
        }

        finish();
    }

    void onServiceAvailabilityCheckError(Throwable t) {
        LogUtil.w(TAG, "onServiceAvailabilityCheckError : t=" + t.toString());

        binding.progressBar.setVisibility(View.GONE);

        finish();
    }

    void onSaTokenReceived(Integer response) {
        LogUtil.i(TAG, "onSaTokenReceived : response=" + response);

        // response is an Integer unboxed for the comparison; 0 resumes the agree flow, and any
        // other code shows the not-available toast and finishes.
        if (response == 0) {
            performAgree();
        } else {
            String toastMsg = String.format(getString(R.string.user_msg_currently_not_available), getString(CommonUtil.getServiceName()));
            Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();

            binding.progressBar.setVisibility(View.GONE);

            finish();
        }
    }

    void onSaTokenReceiveFailed(Throwable t) {
        LogUtil.i(TAG, "onSaTokenReceiveFailed - onError : " + t.toString());

        String toastMsg = String.format(getString(R.string.user_msg_currently_not_available), getString(CommonUtil.getServiceName()));
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();

        binding.progressBar.setVisibility(View.GONE);

        finish();
    }
}
