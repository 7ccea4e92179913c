/*
 * Works out which preload page the settings screen shows, then fills in that page's image, message
 * and buttons. A public show overload builds an Rx Single and subscribes to it. The Single runs on
 * the io scheduler and checks the network, the SIM state and the country in that order. It then
 * maps either the given result code or a freshly queried stub server code to a PreloadDialogType.
 * The result comes back on the main thread, where onPreloadSuccess hides the progress bar and
 * draws the page; any throwable instead finishes the activity.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui

import android.telephony.TelephonyManager
import android.view.View
import com.samsung.android.ipsgeofence.R
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.common.util.NetworkUtil
import com.samsung.android.ipsgeofence.common.util.SystemProperties
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import com.samsung.android.ipsgeofence.databinding.SettingsPreloadLayoutBinding
import com.samsung.android.ipsgeofence.geopush.server.repository.stub.StubServerAPIsImpl
import com.samsung.android.ipsgeofence.geopush.sharedprefs.StubPrefs
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PreloadViewController(private val activity: SettingsActivity, private val binding: SettingsPreloadLayoutBinding) {
    companion object {
        private const val TAG = "[IPSA] PreloadViewController"
    }

    /**
     * Only some of these values have their own branch in toPreloadDialogType; the rest fall to
     * UNAVAILABLE. For example, 1000, 2000 and 1 (ALREADY_LATEST_VERSION) all end up as
     * PreloadDialogType.UNAVAILABLE.
     */
    enum class StubApiResult(val value: Int) {
        PARAMETER_OR_SERVICE_ERROR(1000),
        GALAXY_STORE_UNSUPPORTED_COUNTRY(1002),
        GALAXY_STORE_UNSUPPORTED_DEVICE(1004),
        SERVICE_ERROR(2000),
        TRAFFIC_RESTRICTION_OR_SERVER_MAINTENANCE(8800),
        CALL_BLOCK(-1),
        STUB_API_UNAVAILABLE_OR_PARAMETER_NOT_MATCHED(0),
        ALREADY_LATEST_VERSION(1),
        UPDATE_AVAILABLE(2);
    }

    /**
     * Built once from method references, so every call to show reports through the same pair of
     * callbacks.
     */
    private val onSuccess = Consumer<PreloadDialogType>(::onPreloadSuccess)
    private val onError = Consumer<Throwable>(::onPreloadError)

    /**
     * The "NONE" country code only reaches the stub query if lastResultCode is itself
     * Int.MAX_VALUE; otherwise the given code is mapped directly.
     */
    fun show(lastResultCode: Int): Disposable {
        return show("NONE", lastResultCode)
    }

    // Int.MAX_VALUE means no last result code: the stub server is queried instead
    fun show(cc: String?): Disposable {
        // A null country code becomes the literal "FAIL", which is passed to the stub query
        // unchanged.
        return show(cc ?: "FAIL", Int.MAX_VALUE)
    }

    /**
     * The caller owns the returned Disposable. Because observeOn moves the callbacks to the main
     * thread, onPreloadSuccess and onPreloadError may touch views and the activity.
     */
    private fun show(cc: String, lastResultCode: Int): Disposable {
        return getShowPreloadPageSingle(cc, lastResultCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError)
    }

    private fun getShowPreloadPageSingle(cc: String, lastResultCode: Int): Single<PreloadDialogType> {
        // The lambda runs on subscription, on the io thread. The stub call inside it blocks there,
        // and an exception thrown in it is routed by Single.create to onError.
        return Single.create<PreloadDialogType> { emitter: SingleEmitter<PreloadDialogType> ->
            emitter.onSuccess(getPreloadDialogType(cc, lastResultCode))
        }
    }

    private fun getPreloadDialogType(cc: String, lastResultCode: Int): PreloadDialogType {
        // The checks run in order, so the stub server is only contacted when the network, SIM and
        // country checks all pass. For example, with no network and a stored code of 2, the result
        // is still NETWORK_UNAVAILABLE.
        return when {
            !IpsUtilityFunction.isNetworkConnected() -> PreloadDialogType.NETWORK_UNAVAILABLE
            isSimError() -> PreloadDialogType.SIM_ERROR
            isChinaModel() || isChinaSim() -> PreloadDialogType.UNSUPPORTED_COUNTRY
            lastResultCode == Int.MAX_VALUE -> toPreloadDialogType(getStubResultCode(cc))
            else -> toPreloadDialogType(lastResultCode)
        }
    }

    private fun toPreloadDialogType(stubApiResultCode: Int): PreloadDialogType {
        val type: PreloadDialogType = when (stubApiResultCode) {
            StubApiResult.GALAXY_STORE_UNSUPPORTED_COUNTRY.value ->
                PreloadDialogType.UNSUPPORTED_COUNTRY
            StubApiResult.GALAXY_STORE_UNSUPPORTED_DEVICE.value ->
                PreloadDialogType.UNSUPPORTED_DEVICE
            StubApiResult.UPDATE_AVAILABLE.value ->
                PreloadDialogType.UPDATE_AVAILABLE
            // Both -1 and 8800 map to the same temporarily-unavailable page.
            StubApiResult.CALL_BLOCK.value,
            StubApiResult.TRAFFIC_RESTRICTION_OR_SERVER_MAINTENANCE.value ->
                PreloadDialogType.TEMPORARILY_UNAVAILABLE
            StubApiResult.STUB_API_UNAVAILABLE_OR_PARAMETER_NOT_MATCHED.value ->
                PreloadDialogType.UNSUPPORTED_COUNTRY_OR_DEVICE
            else -> PreloadDialogType.UNAVAILABLE
        }

        LogUtil.d(TAG, "stubApiResultCode=$stubApiResultCode, type=$type")
        return type
    }

    private fun getStubResultCode(cc: String):Int {
        // Each live query stores its code in StubPrefs before the code is mapped.
        val resultCode =StubServerAPIsImpl().isGalaxyUpdatable(cc)
        StubPrefs.getInstance().setResultCode(resultCode)
        return resultCode
    }

    private fun isChinaModel(): Boolean {
        // Compares the device country ISO exactly against these upper-case codes.
        return arrayOf("CN", "HK", "MO").contains(SystemProperties.getDeviceCountryISO())
    }

    private fun isChinaSim(): Boolean {
        // True when any code in the SIM MCC list equals "CHN".
        return NetworkUtil.getCC3ListForSimMcc().contains("CHN")
    }

    private fun isSimError(): Boolean {
        val state = NetworkUtil.getSimState()
        // Only the absent and unknown states count as errors; any other SIM state passes this
        // check.
        return state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN
    }

    /**
     * The update and unsupported messages have the service name formatted into them; the others
     * are fixed strings. The else branch covers UNAVAILABLE and any other type.
     */
    private fun getMessage(preloadDialogType: PreloadDialogType) =
        when(preloadDialogType) {
            PreloadDialogType.UPDATE_AVAILABLE ->
                activity.getString(R.string.user_msg_geopush_app_update_request_msg)
                    .format(activity.getString(CommonUtil.getServiceName()))
            PreloadDialogType.UNSUPPORTED_COUNTRY ->
                activity.getString(R.string.user_msg_unsupported_country)
                    .format(activity.getString(CommonUtil.getServiceName()))
            PreloadDialogType.UNSUPPORTED_DEVICE ->
                activity.getString(R.string.user_msg_unsupported_device)
                    .format(activity.getString(CommonUtil.getServiceName()))
            PreloadDialogType.UNSUPPORTED_COUNTRY_OR_DEVICE ->
                activity.getString(R.string.user_msg_unsupported_country_or_device)
                    .format(activity.getString(CommonUtil.getServiceName()))
            PreloadDialogType.NETWORK_UNAVAILABLE ->
                activity.getString(R.string.user_msg_network_error_full)
            PreloadDialogType.SIM_ERROR ->
                activity.getString(R.string.user_msg_no_sim_card_dialog_msg)
            PreloadDialogType.TEMPORARILY_UNAVAILABLE ->
                activity.getString(R.string.user_msg_currently_not_available)
            else -> activity.getString(R.string.user_msg_unknown_error_dialog)
        }

    fun onPreloadSuccess(type: PreloadDialogType) {
        binding.settingsProgressBar.visibility = View.GONE
        showPreloadPage(type)
    }

    fun onPreloadError(e: Throwable) {
        // No page is shown on error; the activity closes.
        e.printStackTrace()
        activity.finish()
    }

    private fun showPreloadPage(type: PreloadDialogType) {
        setImage(type)
        setErrorDescription(type)
        setButton(type)
    }

    private fun setImage(type: PreloadDialogType) {
        // Only the update page gets its own image; every other type shares one fallback drawable.
        binding.errorImage.setImageResource(
            when(type) {
                PreloadDialogType.UPDATE_AVAILABLE -> R.drawable.settings_preload_update
                else -> R.drawable.my_coupons_no_coupons
            }
        )
        binding.errorImage.visibility = View.VISIBLE
    }

    private fun setErrorDescription(type: PreloadDialogType) {
        binding.errorDescription.text = getMessage(type)
        binding.errorDescription.visibility = View.VISIBLE
    }

    private fun setButton(type: PreloadDialogType) {
        when(type) {
            PreloadDialogType.UPDATE_AVAILABLE -> setTwoButtons()
            else -> setOneButton()
        }
    }

    /**
     * Every type except UPDATE_AVAILABLE ends here, with a single close button that finishes the
     * activity.
     */
    private fun setOneButton() {
        binding.closeButton.visibility = View.VISIBLE
        binding.notNowButton.visibility = View.GONE
        binding.updateButton.visibility = View.GONE
        binding.closeButton.setOnClickListener { activity.finish() }
    }

    private fun setTwoButtons() {
        binding.closeButton.visibility = View.GONE
        binding.notNowButton.visibility = View.VISIBLE
        binding.updateButton.visibility = View.VISIBLE

        binding.notNowButton.setOnClickListener { activity.finish() }
        // Opens the store for this package, then finishes the activity without waiting for the
        // store's result.
        binding.updateButton.setOnClickListener {
            GeoPushUtilityFunction.updateFromGalaxyApps(activity, "com.samsung.android.ipsgeofence")
            activity.finish()
        }
    }
}
