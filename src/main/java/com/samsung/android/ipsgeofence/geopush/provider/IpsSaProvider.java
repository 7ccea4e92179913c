/*
 * Fetches an access token and account data from the SA service as SaInfo, returned to callers as
 * an RxJava Single. getSaInfo() binds to the service and waits up to five seconds for its binder.
 * IsaRegistrationOnSubscribe then queues the caller's emitter and starts a Completable that
 * registers an ISACallback and requests the token. The callback resolves every queued emitter, and
 * the Completable's doFinally unregisters, unbinds and clears mConnection. While mConnection is
 * non-null, further getSaInfo() calls join that request, and while the static lock flag is set
 * they wait on the result published by unlockToRequestAccessToken().
 */
package com.samsung.android.ipsgeofence.geopush.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;
import com.samsung.android.ipsgeofence.common.jni.IdValues;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.data.SaInfo;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class IpsSaProvider {

    private static final String TAG = "[IPSA] " + IpsSaProvider.class.getSimpleName();

    private static final String SA_REQUEST_SERVICE_CLASSNAME =
            "com.msc.sa.service.RequestService";

    private static final String SA_REQUEST_SERVICE_ACTION =
            "com.msc.action.samsungaccount.REQUEST_SERVICE";

    /**
     * Holder idiom: the instance is built when getInstance() first loads this nested class, and
     * class initialization makes that happen once.
     */
    private static final class SingletonHolder {
        private static final IpsSaProvider instance = new IpsSaProvider();
    }

    @NonNull
    public static IpsSaProvider getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * While true, getSaInfo() waits for the result of the ongoing request instead of requesting again.
     */
    @VisibleForTesting
    private static boolean mCannotRequestAccessTokenForNow = false;
    /**
     * Created by lockToRequestAccessToken() and fed exactly one result by
     * unlockToRequestAccessToken(); null whenever no lock is held.
     */
    @VisibleForTesting
    private static PublishSubject<SaInfo> mOngoingRequestPublishSubject;
    /**
     * Derived view of the subject that waiting callers subscribe to; it is nulled together with
     * the subject.
     */
    @VisibleForTesting
    private static Observable<SaInfo> mResultObservableOfOngoingRequest;

    /**
     * Sets the lock flag before creating the subject, so getSaInfo() calls made from here on go to
     * getSaParamsViaOngoingRequest() instead of binding.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void lockToRequestAccessToken() {
        LogUtil.i(TAG, "lockToRequestAccessToken");
        mCannotRequestAccessTokenForNow = true;
        mOngoingRequestPublishSubject = PublishSubject.create();

        // If no result arrives within 15 seconds, or the stream errors, subscribers receive an
        // SaInfo with all fields null, zero or false instead of an error.
        mResultObservableOfOngoingRequest = mOngoingRequestPublishSubject
                .timeout(15L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .onErrorResumeNext(
                        Observable.just(new SaInfo(null, null, null, null, null, 0, 0,
                                null, false, null, null))
                );
    }

    /**
     * Emits the result, then completes, then drops both references, so only subscribers already
     * attached receive this result.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void unlockToRequestAccessToken(SaInfo result) {
        LogUtil.i(TAG, "unlockToRequestAccessToken : result=" + result);
        if (mOngoingRequestPublishSubject != null) {
            mOngoingRequestPublishSubject.onNext(result);
            mOngoingRequestPublishSubject.onComplete();

            mOngoingRequestPublishSubject = null;
            mResultObservableOfOngoingRequest = null;
        } else {
            LogUtil.i(TAG, "unlockToRequestAccessToken : PublishSubject is null");
        }
        // Cleared even when no subject exists, so an unlock without a matching lock still reopens
        // normal requests.
        mCannotRequestAccessTokenForNow = false;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static Observable<SaInfo> getResultObservableOfOngoingRequest() {
        LogUtil.i(TAG, "getResultObservableOfOngoingRequest"
                .concat(mResultObservableOfOngoingRequest == null ? " : return null" : ""));
        return mResultObservableOfOngoingRequest;
    }

    /**
     * Blocks the subscribing thread until the ongoing request publishes, so it must not be
     * subscribed on the main thread.
     */
    @VisibleForTesting
    private Single<SaInfo> getSaParamsViaOngoingRequest() {
        return Single.create(emitter -> {
            LogUtil.w(TAG, "getSaParamsViaOngoingRequest : cannot request for now. wait for the result of ongoing request");
            Observable<SaInfo> resultObservable = getResultObservableOfOngoingRequest();
            if (resultObservable != null) {
                // The inner 10-second timeout fires before the outer 15-second fallback;
                // blockingFirst then throws, and Single.create turns that throwable into onError
                // for this Single.
                SaInfo result = resultObservable
                        .timeout(10L, TimeUnit.SECONDS)
                        .blockingFirst();
                emitter.onSuccess(result);
            } else {
                // The lock may already be released, so a default SaInfo with null, zero and false
                // fields is emitted rather than an error.
                emitter.onSuccess(
                        new SaInfo(null, null, null, null, null, 0, 0, null, false, null, null));
            }
        });
    }

    /**
     * Non-null from bindSaServiceForEmitter() until unbindSaService(); getSaInfo() treats non-null
     * as an SA request already in flight.
     */
    ServiceConnection mConnection;
    /**
     * Emitters waiting for the current callback: the requester's own emitter plus any that joined.
     * Guarded by the instance lock and cleared in doFinally.
     */
    private List<SingleEmitter<SaInfo>> pendingSaInfos = new ArrayList<>();

    private IpsSaProvider() {
        LogUtil.i(TAG, "IpsSaProvider");
    }

    /**
     * Waits for an ongoing request, joins an already started request, or binds to the SA service and requests again.
     */
    @WorkerThread
    synchronized public Single<SaInfo> getSaInfo() {
        // The lock is checked first, so during a lock no binding happens even if mConnection is
        // set.
        if (mCannotRequestAccessTokenForNow) {
            return getSaParamsViaOngoingRequest();
        } else if (mConnection != null) {
            LogUtil.i(TAG, "There's already requested.");
            // mConnection is checked again at subscription time, because the in-flight request may
            // have finished and unbound between getSaInfo() returning and this Single being
            // subscribed.
            return Single.create(emitter -> {
                synchronized (this) {
                    if (mConnection != null) {
                        pendingSaInfos.add(emitter);
                    } else {
                        signalSaInfoError(emitter);
                    }
                }
            });
        }
        // placeholder binder, returned when binding fails
        IBinder binder = new Binder();
        // get sa service binder
        IBinder saBinder = getSaBinder(binder);
        // A fresh Binder is the sentinel: getSaBinder() returns it on a timeout or an exception,
        // so identity with it marks a failed bind.
        if (isValidBinder(saBinder, binder)) {
            // get SA AIDL interface
            ISAService isaService = ISAService.Stub.asInterface(saBinder);
            if (isaService != null) {
                // get SA info
                return getSaInfoViaIsaService(isaService);
            } else {
                // Unbinding here resets mConnection, so the next getSaInfo() tries a fresh bind
                // instead of joining a request that will never resolve.
                LogUtil.e(TAG, "getSaInfo : isaService is null");
                unbindSaService();
                return Single.error(new RuntimeException("Stub.asInterface error"));
            }
        } else {
            unbindSaService();
            return Single.error(new RuntimeException("bind error"));
        }
    }

    /**
     * A binder equal to the placeholder means binding did not succeed, unless in unit test mode.
     */
    private boolean isValidBinder(IBinder binder, IBinder localBinder) {
        // When binder equals localBinder, the result depends on isUnitTestMode: test mode accepts
        // the placeholder so tests can run without a real service, while a null binder is rejected
        // in both modes.
        if (binder == null || !isUnitTestMode && binder == localBinder) {
            LogUtil.e(TAG, "getAccessToken : SA binder is not valid. binder="
                    .concat(binder == null ? "null" : "fakeBinder"));
            return false;
        }
        return true;
    }

    /**
     * Read only by isValidBinder().
     */
    @VisibleForTesting
    private boolean isUnitTestMode = false;

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setUnitTestMode(boolean switchToUnitTestMode) {
        isUnitTestMode = switchToUnitTestMode;
    }

    /**
     * Every outcome of the token request arrives through this callback, on whichever thread the
     * service calls it.
     */
    @NonNull
    @VisibleForTesting
    public ISACallback getIsaCallback(CompletableEmitter emitter) {
        return new ISACallback.Stub() {
            @Override
            public void onReceiveAccessToken(int reqId, boolean success, Bundle resultData) {
                makeDelayForSaTokenTest();

                LogUtil.i(TAG, "onReceiveAccessToken : " +
                        (success ? "success"
                                : "not success. will re-schedule GeoPush Init Job") +
                        (resultData == null ? ". resultData is null" : ""));

                // A success flag alone is not enough: the bundle must be present and carry a
                // non-empty access_token, otherwise saInfo stays null and the failure branch runs.
                SaInfo saInfo = (success && resultData != null) ?
                        getSaInfoFrom(resultData) : null;

                // Pending emitters are resolved before the Completable completes, because
                // doFinally then errors and clears whatever is still pending; tryOnError on an
                // already-resolved emitter has no effect.
                if (saInfo != null) {
                    synchronized (IpsSaProvider.this) {
                        pendingSaInfos
                                .forEach(singleEmitter -> {
                                    LogUtil.i(TAG, "requestAccessToken is success. call onSuccess for the stream.");
                                    singleEmitter.onSuccess(saInfo);
                                });
                    }
                    emitter.onComplete();
                } else {
                    // Every emitter that is queued, including ones that joined, gets the same
                    // error before the Completable fails.
                    synchronized (IpsSaProvider.this) {
                        pendingSaInfos
                                .forEach(IpsSaProvider::signalSaInfoError);
                    }
                    emitter.onError(new RuntimeException("getSaInfoFrom error"));
                }
            }
        };
    }

    /**
     * Static so it can be used both as a method reference on the pending list and for a late
     * joiner that finds no connection.
     */
    static void signalSaInfoError(SingleEmitter<SaInfo> emitter) {
        LogUtil.i(TAG, "requestAccessToken is failed. call onError for the stream");
        emitter.onError(new RuntimeException("getSaInfoFrom error"));
    }

    private void makeDelayForSaTokenTest() {
    }

    /**
     * Waits at most five seconds for onServiceConnected. bindService returning false emits
     * nothing, so that case ends through the timeout, and the timeout error becomes localBinder.
     */
    @WorkerThread
    private synchronized IBinder getSaBinder(@NonNull IBinder localBinder) {
        try {
            return Single.create(this::bindSaServiceForEmitter)
                    .timeout(5L, TimeUnit.SECONDS)
                    .onErrorReturnItem(localBinder)
                    .blockingGet();
        } catch (Exception e) {
            LogUtil.i(TAG, "getSaBinder : e=" + e.toString());
            return localBinder;
        }
    }

    /**
     * Returns null on any exception, and handleIsaRegCode() then fails the Completable.
     */
    @Nullable
    private String registerIsaCallback(@NonNull ISAService isaService, @NonNull ISACallback isaCallback) {
        LogUtil.i(TAG, "registerIsaCallback");

        String regCode = null;
        try {
            regCode = isaService.registerCallback(IdValues.IPS_SA_APP_ID, null,
                    CommonUtil.getApplicationContext().getPackageName(), isaCallback);
        } catch (Exception e) {
            LogUtil.e(TAG, "registerIsaCallback : e=" + e.toString());
        }
        return regCode;
    }

    //called by addPendingAndRegisterIsa
    @VisibleForTesting
    synchronized public void unregisterIsaCallback(@NonNull ISAService isaService, @Nullable String regCode) {
        try {
            LogUtil.i(TAG, "unregisterIsaCallback : " + isaService.unregisterCallback(regCode));
        } catch (RemoteException e) {
            LogUtil.e(TAG, "unregisterIsaCallback : e=" + e.toString());
        }
    }

    //called by addPendingAndRegisterIsa
    @VisibleForTesting
    synchronized public void unbindSaService() {
        // The null check makes repeated calls harmless, since failure paths and doFinally may both
        // reach here.
        LogUtil.i(TAG, "unbindSaService");
        if ( mConnection == null ) {
            return;
        }

        CommonUtil.getApplicationContext().unbindService(mConnection);
        // Clearing the field is what lets the next getSaInfo() bind again instead of joining.
        mConnection = null;
    }

    /**
     * On success nothing is emitted here: the Completable stays open until the ISACallback reports
     * the result.
     */
    private void handleIsaRegCode(@Nullable String regCode, @NonNull ISAService isaService, CompletableEmitter emitter) {
        if (regCode == null) {
            LogUtil.e(TAG, "handleIsaRegCode : regCode is null");
            emitter.onError(new RuntimeException("regCode is null"));
            return;
        }
        // The value returned by requestAccessToken is only logged; the token itself comes through
        // onReceiveAccessToken with request id REQUEST_ID_GET_ACCESS_TOKEN_BG.
        try {
            Bundle bundle = getBundleToReqAccessToken();
            LogUtil.i(TAG, "handleIsaRegCode : requestAccessToken result=" +
                    isaService.requestAccessToken(REQUEST_ID_GET_ACCESS_TOKEN_BG, regCode, bundle));
        } catch (Exception e) {
            LogUtil.e(TAG, "handleIsaRegCode : ex=" + e.toString());
            emitter.onError(new RuntimeException("requestAccessToken has exception."));
        }
    }

    @VisibleForTesting
    static final int REQUEST_ID_GET_ACCESS_TOKEN_BG = 1;

    @NonNull
    private Bundle getBundleToReqAccessToken() {
        Bundle bundle = new Bundle();
        // The "additional" array names the extra fields the service should return, which
        // parseSaResultBg later reads.
        bundle.putStringArray("additional", SaInfo.Companion.getStringArrayForBg());

        //get expired access_token if available
        String accessTokenToExpire = SaTokenPrefs.getInstance().getExpiredAccessToken();
        // A stored expired token is passed along only if one exists; otherwise the key is left
        // out.
        if (accessTokenToExpire != null) {
            bundle.putString("expired_access_token", accessTokenToExpire);
        }
        return bundle;
    }

    /**
     * Runs when the Single from getSaInfoViaIsaService() is subscribed, so the caller's emitter is
     * queued before the callback can fire.
     */
    private void addPendingAndRegisterIsa(@NonNull ISAService isaService,
                                          AtomicReference<String> regCodeRef,
                                          SingleEmitter<SaInfo> emitter) {
        // Queued before the Completable starts, so a callback arriving during registration still
        // finds this emitter.
        synchronized (this) {
            pendingSaInfos.add(emitter); //add to pending
        }
        // This Completable registers the callback and requests the token. doFinally runs on
        // completion or error. It fails any pending emitter not yet resolved, clears the pending
        // list, unregisters the callback and unbinds, so the next getSaInfo() binds afresh.
        Completable.create(new IsaRegistrationOnSubscribe(isaService, this, regCodeRef))
                .doFinally(() -> {
                    synchronized (this) {
                        pendingSaInfos.forEach(pending ->
                                pending.tryOnError(new RuntimeException("getSaInfoFrom error")));
                        pendingSaInfos.clear();
                        unregisterIsaCallback(isaService, regCodeRef.get());
                        unbindSaService();
                    }
                })
                .subscribe(() -> { },
                        e -> LogUtil.e(TAG, "addPendingAndRegisterIsa : e=" + e.toString()));
    }

    /**
     * Returns null when access_token is empty, which the callback treats as failure; error_code
     * and error_message are only logged.
     */
    private SaInfo getSaInfoFrom(@NonNull Bundle resultData) {
        String accessToken = resultData.getString("access_token");
        if (TextUtils.isEmpty(accessToken)) {
            LogUtil.w(TAG, "getSaInfoFrom : accessToken is empty."
                    + " accessToken=" + accessToken
                    + ", errorCode=" + resultData.getString("error_code")
                    + ", errorMessage=" + resultData.getString("error_message"));
            return null;
        }

        LogUtil.i(TAG, "getSaInfoFrom : got access token data -> store");
        SaInfo saInfo = new SaInfo().parseSaResultBg(accessToken, resultData);
        // same account as the original guid: reset the deeplink notified flag
        if (saInfo.isGuidSameWith(SaTokenPrefs.getInstance().getSaOriginalGuId())) {
            // The notified flag is cleared only when the new account's guid matches the stored
            // original guid.
            GeoPushInfoPrefs.getInstance().setIpsDeeplinkNotified(false);
        }
        return saInfo;
    }

    @NonNull
    private Single<SaInfo> getSaInfoViaIsaService(@NonNull ISAService isaService) {
        // The reference is shared by both subscribe paths so doFinally can unregister with the
        // code that registerIsaAndRequest() stores later.
        AtomicReference<String> regCodeRef = new AtomicReference<>();
        return Single.create(new IsaRegistrationOnSubscribe(isaService, this, regCodeRef));
    }

    //it's for bindService.
    private Intent getSaIntent() {
        // Explicit action plus explicit package and class, as bindService requires for an explicit
        // service intent.
        Intent intent = new Intent(SA_REQUEST_SERVICE_ACTION);
        intent.setClassName("com.osp.app.signin", SA_REQUEST_SERVICE_CLASSNAME);
        return intent;
    }

    @WorkerThread
    private void bindSaServiceForEmitter(SingleEmitter<IBinder> emitter) {
        // mConnection is set before bindService, so concurrent getSaInfo() calls already see a
        // request in flight.
        mConnection = getSaServiceConnection(emitter);
        boolean bindService =
                CommonUtil.getApplicationContext().bindService(getSaIntent(), mConnection, Context.BIND_AUTO_CREATE);
        LogUtil.i(TAG, "getSaBinder : bindService=" + bindService);
    }

    @NonNull
    private ServiceConnection getSaServiceConnection(@NonNull SingleEmitter<IBinder> emitter) {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                LogUtil.i(TAG, "onServiceConnected : Succeed to get SA Binder!!");
                // Only the first connection reaches the Single; later reconnects after a
                // disconnect do not emit again.
                emitter.onSuccess(iBinder);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                LogUtil.w(TAG, "onServiceDisconnected : Disconnected");
            }
        };
    }

    /**
     * One class serves both stages: as a SingleOnSubscribe it queues the caller and starts the
     * request, and as a CompletableOnSubscribe it registers the callback and sends the request.
     */
    private static class IsaRegistrationOnSubscribe implements CompletableOnSubscribe, SingleOnSubscribe<SaInfo> {

        private final ISAService isaService;
        private final IpsSaProvider ipsSaProvider;
        private final AtomicReference<String> regCodeRef;

        IsaRegistrationOnSubscribe(ISAService isaService,
                                   IpsSaProvider ipsSaProvider,
                                   AtomicReference<String> regCodeRef) {
            this.ipsSaProvider = ipsSaProvider;
            this.regCodeRef = regCodeRef;
            this.isaService = isaService;
        }

        @Override
        public void subscribe(CompletableEmitter emitter) {
            this.ipsSaProvider.registerIsaAndRequest(regCodeRef, isaService, emitter);
        }

        @Override
        public void subscribe(SingleEmitter<SaInfo> emitter) {
            this.ipsSaProvider.addPendingAndRegisterIsa(this.isaService, regCodeRef, emitter);
        }
    }

    private void registerIsaAndRequest(AtomicReference<String> regCodeRef,
            ISAService isaService, CompletableEmitter emitter) {
        String regCode = registerIsaCallback(isaService, getIsaCallback(emitter));
        // The code is stored even when it is null, so doFinally calls unregisterCallback with
        // whatever registration produced.
        regCodeRef.set(regCode);
        // The Completable's emitter is handed to both the callback and this call, so either a
        // failed request or the callback's outcome ends it and triggers doFinally.
        handleIsaRegCode(regCode, isaService, emitter);
    }
}
