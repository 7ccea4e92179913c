/*
 * Builds a hidden debug spinner in the settings action bar and runs test actions for the entry
 * chosen there. Five taps in onDebugTitleClick open a password dialog, and checkDebugPassword
 * turns debug mode on and calls showDebugMenu, which installs the spinner and routes each pick
 * through runSelectedItem. The actions switch server types, fake auth response codes, post test
 * notifications, request or clear SA tokens, and schedule core jobs, mostly by setting DebugUtil
 * state. The tap counter and mSelectedIndex are shared between dialog callbacks and the menu.
 * createDebugMenu itself only logs and returns false.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.debugutil.DebugUtil;
import com.samsung.android.ipsgeofence.common.util.DisposableUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.CurrentPositionRequestWorker;
import com.samsung.android.ipsgeofence.geopush.init.CheckIntegratedDraroBex;
import com.samsung.android.ipsgeofence.geopush.init.CheckServiceAvailabilityLiteJob;
import com.samsung.android.ipsgeofence.geopush.notification.ConsentNotification;
import com.samsung.android.ipsgeofence.geopush.notification.LbsNotification;
import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;
import com.samsung.android.ipsgeofence.geopush.server.repository.auth.AuthServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

class DebugMenu {

	private static final String TAG = "[IPSA] SettingsActivityDebugMenu";

	/**
	 * Exact tap count that opens the password dialog; the counter is compared with == so extra
	 * taps do nothing until it is reset.
	 */
	private static final int NECESSARY_TOUCH_COUNT = 5;

	private static final String DB_OR_COUPON_ID = "1247652335490174978";

	/**
	 * Read once at construction, so a later change to Visit In is not seen by this instance.
	 */
	private final boolean mIsVisitInTurnedOn;
	private final Context mContext;
	private final Menu mMenu;

	/**
	 * Supplied by the caller, who owns its lifetime; the cancel-leave and marketing-notification
	 * tasks are added here, while the token and core-reset tasks use DisposableUtil's shared
	 * container.
	 */
	private final CompositeDisposable mCompositeDisposable;
	/**
	 * Run on the UI thread for spinner entry 9, so mContext must be an Activity.
	 */
	private final Runnable mRunnableReqSaTokenFg;

	/**
	 * Counts title taps toward NECESSARY_TOUCH_COUNT; reset to 0 when the password dialog is
	 * confirmed or cancelled.
	 */
	private int mShowDebugClickCount = 0;
	/**
	 * Server index chosen in the open change-server dialog, written by the three list listeners
	 * and read by its OK button.
	 */
	private int mSelectedIndex;

	public DebugMenu(@NonNull Context context, @NonNull Menu menu, boolean isVisitInTurnedOn, @NonNull CompositeDisposable compositeDisposable, @NonNull Runnable runnableReqSaTokenFg) {
		this.mContext = context;
		this.mMenu = menu;
		this.mIsVisitInTurnedOn = isVisitInTurnedOn;
		this.mCompositeDisposable = compositeDisposable;
		this.mRunnableReqSaTokenFg = runnableReqSaTokenFg;
	}

	public boolean createDebugMenu() {
		LogUtil.w(TAG, "createDebugMenu : it doesn't support debug menu for official apk");
		return false;
	}

	@Nullable
	private Spinner initMenuUiAndGetSpinner() {
		// Swaps the visible items: the entry that reveals hidden settings is hidden while the
		// debug item is shown; disableDebugMenu and enableToast reverse this.
		mMenu.findItem(R.id.show_hidden_menu_item).setVisible(false);

		MenuItem debugMenuItem = mMenu.findItem(R.id.debug_menu_item);
		debugMenuItem.setVisible(true);
		debugMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		debugMenuItem.setActionView(R.layout.actionbar_custom_debug_layout);

		// The spinner comes from the inflated action view; if the layout lacks it, null tells
		// showDebugMenu to skip the listener.
		Spinner spinnerLayout = debugMenuItem.getActionView().findViewById(R.id.debug_spinner);
		if (spinnerLayout == null) {
			LogUtil.w(TAG, "initMenuUiAndGetSpinner : spinner is null");
			return null;
		}

		DebugMenuAdapter arrayAdapter = new DebugMenuAdapter(mContext);
		spinnerLayout.setAdapter(arrayAdapter);
		spinnerLayout.setEnabled(true);
		// Passing false sets position 0 without animating it; position 0 is the header, which
		// runSelectedItem treats as a no-op.
		spinnerLayout.setSelection(0, false);
		return spinnerLayout;
	}

	private void showDebugMenu() {
		Spinner spinner = initMenuUiAndGetSpinner();
		if (spinner == null) {
			return;
		}

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				runSelectedItem(position);
				// Reset to the header entry so the same item can be picked again
				spinner.setSelection(0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				LogUtil.i(TAG, "onNothingSelected : not using this");
			}
		});
	}

	/**
	 * Any non-matching or empty input leaves debug mode off; the tap counter is reset either way,
	 * so five new taps are needed to try again.
	 */
	void checkDebugPassword(@NonNull final EditText editText, final DialogInterface dialog, final int whichButton) {
		String password = editText.getText().toString();

		if (!TextUtils.isEmpty(password) && "1q2w3e4r".equals(password)) {
			DebugUtil.setDebugModeEnabled(true);
			showDebugMenu();
		}

		mShowDebugClickCount = 0;
	}

	private void onDebugTitleClick(@NonNull final View view) {
		++mShowDebugClickCount;

		// Example: the fifth tap makes the count 5 and opens the dialog; a sixth tap before any
		// reset makes it 6 and opens nothing.
		if (mShowDebugClickCount == NECESSARY_TOUCH_COUNT) {
			final EditText edittext = new EditText(mContext);
			final ViewGroup frameLayout = new FrameLayout(mContext);
			final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);

			// The EditText sits in a FrameLayout so horizontal margins can be applied inside the
			// dialog.
			final int margin = mContext.getResources().getDimensionPixelSize(R.dimen.settings_header_sub_switch_content_margin);
			layoutParams.leftMargin = margin;
			layoutParams.rightMargin = margin;
			edittext.setLayoutParams(layoutParams);
			frameLayout.addView(edittext);

			AlertDialog dlg = new AlertDialog.Builder(mContext)
					.setTitle("Activate debug menu")
					.setMessage("Please input password")
					.setCancelable(true)
					.setView(frameLayout)
					.setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> checkDebugPassword(edittext, dialog, which))
					.setOnCancelListener(dialogInterface -> {
						// Back or an outside touch cancels the dialog; resetting here lets a new
						// five-tap sequence reopen it.
						mShowDebugClickCount = 0;
					})
					.create();
			dlg.show();
		}
	}

	/**
	 * Toggles the debug toast setting and then leaves debug mode, hiding the debug item without
	 * resetting server choices.
	 */
	private void enableToast() {
		boolean prefBefore = DebugUtil.getDebugToastEnabled();
		DebugUtil.setDebugToastEnabled(!prefBefore);
		// The message reports the new state: when prefBefore is true the toast says "disabled".
		Toast.makeText(mContext, "Debug toast has " + (prefBefore ? "disabled" : "enabled"), Toast.LENGTH_LONG).show();

		mMenu.findItem(R.id.show_hidden_menu_item).setVisible(true);
		mMenu.findItem(R.id.debug_menu_item).setVisible(false);
		DebugUtil.setDebugModeEnabled(false);

		return;
	}

	/**
	 * Restores normal settings: GeoPush and MCS server indices (0 and 1) go back to 0, the auth
	 * response replacement is cleared to 0, and debug mode is turned off.
	 */
	private void disableDebugMenu(boolean isShowMessage) {
		mMenu.findItem(R.id.show_hidden_menu_item).setVisible(true);
		mMenu.findItem(R.id.debug_menu_item).setVisible(false);

		DebugUtil.setCurrentServerForDebugMenu(0, 0);
		DebugUtil.setCurrentServerForDebugMenu(1, 0);
		DebugUtil.setReplacedAuthResponseCode(0);
		DebugUtil.setDebugModeEnabled(false);

		if (isShowMessage) {
			Toast.makeText(mContext, "Disable debug mode and initialize server type.", Toast.LENGTH_LONG).show();
		}
		return;
	}

	/**
	 * Called on the main thread after PeriodicDBResetJob is scheduled; hides the debug menu
	 * without its toast, then enqueues CurrentPositionRequestWorker 2000 ms later on the main
	 * looper.
	 */
	private void runPeriodicDbReset() throws Exception {
		disableDebugMenu(false);
		Toast.makeText(mContext, "Perform PeriodicDbResetJob > CurrentPositionRequestTask", Toast.LENGTH_LONG).show();
		new Handler(Looper.getMainLooper()).postDelayed(CurrentPositionRequestWorker.Companion::enqueue, 2000);
		return;
	}

	/**
	 * Position is the spinner index; 0 is the header and falls to default, and indices above 17
	 * also do nothing.
	 */
	private void runSelectedItem(int position) {
		switch (position) {
			case 1:
			case 2:
			case 3:
				// Positions 1, 2 and 3 map to server 0 (GeoPush), 1 (MCS) and 2 (Consent), so
				// whichServer equals position minus 1.
				int whichServer = 0; // GeoPush
				if (position == 1) {
					whichServer = 0;
				} else if (position == 2) {
					whichServer = 1;
				} else if (position == 3) {
					whichServer = 2;
				}

				// Server switching is refused while Visit In is on, as recorded at construction.
				if (mIsVisitInTurnedOn) {
					Toast.makeText(mContext, "Opt-out Visit In first.", Toast.LENGTH_LONG).show();
				} else {
					showChangeServerDialog(mContext, whichServer);
				}
				break;

			case 4:
				Toast.makeText(mContext, "GeoPush Server : " + DebugUtil.getServerTypeString(0) +
						"\nMCS Server : " + DebugUtil.getServerTypeString(1) +
						"\nConsent Server : " + DebugUtil.getServerTypeString(2), Toast.LENGTH_LONG).show();
				break;

			case 5:
				showSelectNotificationDialog();
				break;

			case 6:
				NotificationUtilKt.cancelAllGeoPushNotification();
				break;

			case 7:
				NotificationUtilKt.deleteAllNotificationChannels();
				break;

			case 8:
				requestSaTokenBG();
				break;

			// The cast requires mContext to be an Activity; otherwise a ClassCastException is
			// thrown.
			case 9:
				((Activity) mContext).runOnUiThread(mRunnableReqSaTokenFg);
				break;

			case 10:
				Toast.makeText(mContext, "Initialize SA access token", Toast.LENGTH_LONG).show();
				SaTokenUtil.deleteAllSaTokenInfo();
				break;

			case 11:
				enableToast();
				break;

			case 12:
				resetCore();
				break;

			case 13:
				// The job is scheduled before the Activity finishes; entry 14 follows the same
				// order.
				CheckServiceAvailabilityLiteJob.scheduleJob();
				((Activity) mContext).finish();
				break;

			case 14:
				CheckIntegratedDraroBex.scheduleJob();
				((Activity) mContext).finish();
				break;

			case 15:
				cancelLeaveService();
				break;

			case 16:
				showReplaceAuthResponseDialog();
				break;

			case 17:
				disableDebugMenu(true);
				break;

			default: {
				break;
			}
		}
	}

	private void requestSaTokenBG() {
		// Nothing happens unless the SA version is valid and the user is signed in.
		if (SaTokenUtil.isSaValidVersion() && SaTokenUtil.isSaSignedIn()) {
			// The blocking token check runs on the computation scheduler, and the result or error
			// is handled on the main thread.
			DisposableUtil.getCompositeDisposable().add(
					Single.fromCallable(DebugMenu::checkSaAccessTokenValid)
							.subscribeOn(Schedulers.computation())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(this::onSaTokenResult, DebugMenu::clearDelayFlagOnError));
		}
	}

	private void resetCore() {
		// Sets the skip flag before the job is scheduled so it is already in effect when
		// PeriodicDBResetJob runs.
		DebugUtil.setSkipCheckingLogicsInCore(true);
		DisposableUtil.getCompositeDisposable().add(
				Completable.fromAction(com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.PeriodicDBResetJob::scheduleJob)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(this::runPeriodicDbReset));
		return;
	}

	private void cancelLeaveService() {
		// cancelDataClear runs on the io scheduler; if it does not complete within 20 seconds a
		// timeout error reaches logCancelLeaveError, and success is ignored.
		mCompositeDisposable.add(
				Completable.fromAction(DebugMenu::runCancelDataClear)
						.subscribeOn(Schedulers.io())
						.timeout(20, TimeUnit.SECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(() -> { }, DebugMenu::logCancelLeaveError));
		return;
	}

	/**
	 * Each server type has its own list and listener, but all three write mSelectedIndex; any
	 * whichServer outside 0 to 2 is logged and no dialog appears.
	 */
	private void showChangeServerDialog(Context context, int whichServer) {
		LogUtil.d(TAG, "showChangeServerDialog : whichServer=" + whichServer);
		String label = "";
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		if (whichServer == 0) {
			alertDialogBuilder.setSingleChoiceItems(DebugUtil.mGeoPushServerTypes, DebugUtil.getCurrentServerForDebugMenu(whichServer), this::setServerIndex);
			label = "GeoPush";
		} else if (whichServer == 1) {
			alertDialogBuilder.setSingleChoiceItems(DebugUtil.mMcsServerTypes, DebugUtil.getCurrentServerForDebugMenu(whichServer), this::setServerIndexFromChoice);
			label = "MCS";
		} else if (whichServer == 2) {
			alertDialogBuilder.setSingleChoiceItems(DebugUtil.mConsentServerTypes, DebugUtil.getCurrentServerForDebugMenu(whichServer), this::setServerIndexFromDialog);
			label = "Consent";
		} else {
			LogUtil.e(TAG, "showChangeServerDialog : shouldn't be here. whichServer=" + whichServer);
			return;
		}

		// Set after the builder is filled but before the dialog shows, so OK without a tap
		// compares the current server with itself and reports no change.
		mSelectedIndex = DebugUtil.getCurrentServerForDebugMenu(whichServer);
		final String mentText = label;

		alertDialogBuilder
				.setTitle("If you change this, app process will be killed. (For MCS Server, if SIM Home CC is KR, it always goes to KR-STG")
				.setCancelable(true)
				.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
					// mSelectedIndex starts at the current server and is updated by the list click
					// listener. OK applies it only when it differs from the current server, then
					// kills the process after showing the toast.
					if (DebugUtil.getCurrentServerForDebugMenu(whichServer) != mSelectedIndex) {
						// Example: GeoPush is at index 0 and the user taps index 2; 2 differs from
						// 0, so index 2 is stored, the toast names the new type, and the process
						// is killed.
						DebugUtil.setCurrentServerForDebugMenu(whichServer, mSelectedIndex);
						Toast.makeText(context, mentText + " Server type has been changed as " + DebugUtil.getServerTypeString(whichServer), Toast.LENGTH_LONG).show();
						DebugUtil.killProcess((Activity) context);
					} else {
						Toast.makeText(context, "Server type is same as before : " + DebugUtil.getServerTypeString(whichServer), Toast.LENGTH_LONG).show();
					}
				})
				.setNegativeButton(context.getString(R.string.cancel), DebugMenu::logDialogCancel)
				.create()
				.show();
	}

	private void showReplaceAuthResponseDialog() {
		final String[] authResponseArray = {"NO REPLACE (Normal Operation)", "SERVICE_AVAILABLE", "ACCESS_TOKEN_VERIFICATION_FAILURE", "UNSUPPORTED_MCC_MNC", "NEWSLETTER_RECEPTION_DISABLED",
				"UNSUPPORTED_APP_VERSION", "UNSUPPORTED_CP_VERSION", "CUSTOMIZED_SERVICE_DISABLED", "UNSUPPORTED_DEVICE", "RUBIN_LOCATION_DISABLED", "ADVERTISEMENT_DISABLED", "RUBIN_DISABLED",
				"CUSTOMIZED_MARKETING_COLLECTION_DISABLED", "UNIFIED_OR_STANDALONE_PN_NOT_AGREED", "MARKETING_DATA_PROCESSING_AND_SHARING_DISABLED", "UNDER_AGE_LIMIT", "PROCESSING_LEAVE_SERVICE",
				"UNSUPPORTED_LOGIN_ID_TYPE", "LC_NEED_TO_AGREE", "GATEKEEPER_RESTRICTION_OF_PROCESSING_TICKET_IS_REQUESTED", "GATEKEEPER_OBJECT_TO_PROCESSING_TICKET_IS_REQUESTED",
				"GATEKEEPER_UNSUBSCRIBE_MARKETING_CONSENT_TICKET_IS_REQUESTED", "UNKNOWN_ERROR", "EMPTY_RESPONSE", "RESPONSE_CODE_NOT_SUCCESS", "NULL_REQ_MODEL", "BACKOFF_TIMER_NOT_YET"};
		// Parallel to authResponseArray: both hold 27 entries and index i pairs a label with its
		// code, so the two arrays must change together and in the same order.
		final int[] authResponseNumberArray = {0, 1000, 2000, 3000, 3001, 3002, 3003, 3005, 3006, 3007, 3008, 3009, 3010, 3011, 3012, 3013, 3014, 3015, 3021, 3101, 3102, 3103, 4000, 9996, 9997,
				9998, 9999};

		// One-element array so the selection listener can write the choice the OK lambda reads. It
		// is set to preItem, so pressing OK without tapping keeps the current code.
		final int[] arrayForWhich = new int[1];

		// Finds the list index of the code now stored; a code not in the table leaves preItem at
		// 0. Example: stored 3003 gives index 6, UNSIGNED_CP_VERSION's slot.
		int preItem = 0;
		int currentResponseCode = DebugUtil.getReplacedAuthResponseCode();
		for (int i = 0; i < authResponseNumberArray.length; i++) {
			if (authResponseNumberArray[i] == currentResponseCode) {
				preItem = i;
				break;
			}
		}

		arrayForWhich[0] = preItem;
		AlertDialog dlg = new AlertDialog.Builder(mContext).setSingleChoiceItems(authResponseArray, preItem, (dialog, which) -> storeSelectedAuthCodeIndex(arrayForWhich, dialog, which))
				.setTitle("Select response code")
				.setCancelable(true)
				.setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> {

					// Code 0 (index 0) writes 0, the same value disableDebugMenu uses to clear the
					// replacement.
					int replacedAuthResponseCode = authResponseNumberArray[arrayForWhich[0]];
					Toast.makeText(mContext, "Replace auth response to " + authResponseArray[arrayForWhich[0]] + "(" + replacedAuthResponseCode + ")", Toast.LENGTH_SHORT).show();
					DebugUtil.setReplacedAuthResponseCode(replacedAuthResponseCode);
				})
				.setNegativeButton(mContext.getString(R.string.cancel), DebugMenu::dismissDialog)
				.create();
		dlg.show();
	}

	private void showSelectNotificationDialog() {
		CharSequence[] notificationList = new CharSequence[]{"Unsupported app Noti.", "Consent Noti.", "Marketing Noti.", "Coupon Noti.", "Coupon reminder", "Coupon reminder(got new coupon)"};

		// Java fills this array with 0, matching the preselected list item, so OK without a tap
		// shows the first notification type.
		final int[] notificationArray = new int[1];
		AlertDialog dlg = new AlertDialog.Builder(mContext)
				.setSingleChoiceItems(notificationList, 0, (dialog, which) -> storeSelectedNotificationIndex(notificationArray, dialog, which))
				.setTitle("Select notification")
				.setCancelable(true)
				.setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> onNotificationTypeSelected(notificationArray, dialog, which))
				.setNegativeButton(mContext.getString(R.string.cancel), DebugMenu::ignoreDialogClick)
				.create();
		dlg.show();
		return;
	}

	void onNotificationTypeSelected(@NonNull final int[] notificationArray, final DialogInterface dialog, final int whichButton) {
		// Index 2 runs on the io scheduler with no observeOn, and its errors are only logged; the
		// other indices post their notifications on the calling thread.
		switch (notificationArray[0]) {
			case 0: {
				LbsNotification unsupportedAppNotification = new LbsNotification();
				unsupportedAppNotification.showUnsupportedAppNotification(mContext);
				break;
			}

			case 1: {
				ConsentNotification consentNotification = new ConsentNotification();
				consentNotification.showConsentNotification(mContext, true);
				break;
			}

			case 3: {
				LbsNotification lbsNotification = new LbsNotification();
				lbsNotification.showLbsNotification(mContext, 2, DB_OR_COUPON_ID, "", "[TestMode] Galaxy Note10/10+ Discount Voucher",
						"Congratulations!! You've won 200 CAD Galaxy Note10/10+ discount voucher!", null, null, null, null, null);
				break;
			}

			case 4: {
				LbsNotification lbsNotification = new LbsNotification();
				lbsNotification.showLbsNotification(mContext, 3, DB_OR_COUPON_ID, "",
						mContext.getString(R.string.coupon_reminder), "Galaxy Buds Voucher", null, null, null, null, null);
				break;
			}

			case 5: {
				LbsNotification lbsNotification = new LbsNotification();
				lbsNotification.showLbsNotification(mContext, 3, DB_OR_COUPON_ID, "",
						mContext.getString(R.string.coupon_reminder_received_new_coupon), "Galaxy Buds Voucher", null, null, null, null, null);
				break;
			}

			case 2: {
				mCompositeDisposable.add(
						Completable.fromAction(this::showTestLbsNotification)
								.subscribeOn(Schedulers.io())
								.subscribe(() -> { }, DebugMenu::logNotificationError));
				break;
			}

			default:
				break;
		}
		return;
	}

	/**
	 * Posted from the io scheduler by the index 2 branch of onNotificationTypeSelected; the two
	 * identical URL arguments and the text are fixed test content.
	 */
	private void showTestLbsNotification() throws Exception {
		LbsNotification lbsNotification = new LbsNotification();
		lbsNotification.showLbsNotification(mContext, 1, DB_OR_COUPON_ID, "", "[TestMode] Galaxy Note10|10+",
				"(광고) 갤럭시 노트10/10+ 주변 스튜디오 방문하고 갤럭시 노트10/10+ 할인쿠폰 받기!", "https://cdn-stg.example/images/test_banner.jpg",
				"https://cdn-stg.example/images/test_banner.jpg", null,
				null, null);
		return;
	}

	private static void logNotificationError(Throwable e) throws Exception {
		LogUtil.w(TAG, "onError");
	}

	private static void runCancelDataClear() throws Exception {
		AuthServerAPIsImpl.getInstance().cancelDataClear();
	}

	private static void logCancelLeaveError(Throwable throwable) throws Exception {
		LogUtil.w(TAG, "onError, " + throwable.getMessage());
	}

	private static void dismissDialog(DialogInterface dialogInterface, int whichButton) {
		dialogInterface.dismiss();
	}

	private static void ignoreDialogClick(DialogInterface dialogInterface, int whichServer) {
	}

	private static void logDialogCancel(DialogInterface dialogInterface, int whichButton) {
		LogUtil.d(TAG, "onClick - cancel");
	}

	private void onSaTokenResult(Integer result) throws Exception {
		// Cleared on success here and on error in clearDelayFlagOnError, so the flag set in
		// checkSaAccessTokenValid does not stay on.
		DebugUtil.mMakeDelayForSaTokenTest = false;
		// Result 0 is logged as success and any other value as failure; the toast shows whatever
		// access token is stored afterward.
		LogUtil.i(TAG, "requestSaTokenBG is : " + (result == 0 ? "Succes" : "Fail"));
		Toast.makeText(mContext, "Get SA Info for BG. Token:" + SaTokenUtil.getAccessToken(), Toast.LENGTH_LONG).show();
		LogUtil.i(TAG, "debug mode : Get SA Info for BG.");
		return;
	}

	private static void clearDelayFlagOnError(Throwable throwable) throws Exception {
		DebugUtil.mMakeDelayForSaTokenTest = false;
	}

	/**
	 * Runs on the computation thread and blocks for up to 20 seconds; a timeout becomes an error
	 * that goes to clearDelayFlagOnError.
	 */
	static Integer checkSaAccessTokenValid() throws Exception {
		DebugUtil.mMakeDelayForSaTokenTest = true;
		return SaTokenUtil.subscribeHasValidSAAccessToken().timeout(20, TimeUnit.SECONDS).blockingGet();
	}

	/**
	 * Stores the tapped list index, not a response code; the OK handler maps it through
	 * authResponseNumberArray.
	 */
	static void storeSelectedAuthCodeIndex(@NonNull final int[] arrayForWhich, final DialogInterface dialog, final int whichButton) {
		arrayForWhich[0] = whichButton;
	}

	/**
	 * setServerIndex, setServerIndexFromChoice and setServerIndexFromDialog behave the same way;
	 * each serves one server list in showChangeServerDialog.
	 */
	void setServerIndex(DialogInterface dialogInterface, int whichButton) {
		mSelectedIndex = whichButton;
	}

	void setServerIndexFromChoice(DialogInterface dialogInterface, int whichButton) {
		mSelectedIndex = whichButton;
	}

	void setServerIndexFromDialog(DialogInterface dialogInterface, int whichButton) {
		mSelectedIndex = whichButton;
	}

	/**
	 * Stores the tapped index for onNotificationTypeSelected to read when OK is pressed.
	 */
	static void storeSelectedNotificationIndex(@NonNull final int[] arrayForWhich, final DialogInterface dialog, final int whichButton) {
		arrayForWhich[0] = whichButton;
		return;
	}
}
