/*
 * Drives a leave flow from a single button. Every server call runs on the io scheduler and
 * delivers its Boolean on the main thread, where a handler picks the next call or the final
 * outcome. Errors, and timeouts where one is set, become false, so every call ends in a handler.
 * All subscriptions share compositeDisposable, which onDestroy disposes, so a result that arrives
 * after destruction reaches no handler.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.samsung.android.ipsgeofence.R
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.databinding.StopLookingForNearbyStoresLayoutBinding
import com.samsung.android.ipsgeofence.geopush.server.repository.auth.AuthServerAPIsImpl
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl
import com.samsung.android.ipsgeofence.geopush.service.background.LeaveServiceWorker
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Lets the user stop looking for nearby stores: requests a data clear, then deletes the agreed LC,
 * and cancels the data clear again if deleting the agreed LC fails.
 */
class StopLookingForNearbyStoresActivity: Activity() {
    companion object {
        private const val TAG: String = "[IPSA] StopLookingForNearbyStoresActivity"
    }

    private lateinit var binding: StopLookingForNearbyStoresLayoutBinding
    /**
     * Holds every server subscription, so that disposing it in onDestroy keeps late results from
     * touching binding.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private fun cancelDataClear() {
        LogUtil.i(TAG, "cancelDataClear")
        // A timeout or error here yields false, which handleDataReset treats as the data staying
        // cleared. So a cancel that takes more than 20 s still enqueues LeaveServiceWorker and
        // reports success.
        compositeDisposable.add(Observable.fromCallable { AuthServerAPIsImpl.getInstance().cancelDataClear() }
            .timeout(20, TimeUnit.SECONDS)
            .onErrorReturnItem(false)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Boolean> { isSuccess -> handleDataReset(isSuccess) }))
    }

    private fun deleteAgreedLc() {
        LogUtil.i(TAG, "deleteAgreedLc")
        // This call has no timeout, only error-to-false. A false result leads to cancelDataClear.
        compositeDisposable.add(SaServerAPIsImpl.getInstance().deleteAgreedForGlobalLc()
            .onErrorReturnItem(false)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Boolean> { isSuccess -> handleDeleteAgreedLC(isSuccess) }))
    }

    /**
     * A failed or timed-out data clear request shows the error dialog straight away, with no
     * further server calls.
     */
    private fun handleDataClear(isDataClearSuccess: Boolean) {
        if (isDataClearSuccess) {
            deleteAgreedLc()
        } else {
            onFailedToStopLookingForNearbyStores()
        }
    }

    // A successful cancel restores the data; if the cancel fails the data stays cleared, so the leave goes on
    private fun handleDataReset(isSuccess: Boolean) {
        if (isSuccess) {
            onFailedToStopLookingForNearbyStores()
        } else {
            // LeaveServiceWorker is enqueued only on this path, not when deleteAgreedLc succeeds.
            LeaveServiceWorker.enqueue(this)
            onSuccessToStopLookingForNearbyStores()
        }
    }

    private fun handleDeleteAgreedLC(isSuccess: Boolean) {
        if (isSuccess) {
            onSuccessToStopLookingForNearbyStores()
        } else {
            cancelDataClear()
        }
    }

    /**
     * Re-enables the button so the user can try again, and returns binding so the call can be
     * chained.
     */
    private fun hideProgressbar(): StopLookingForNearbyStoresLayoutBinding {
        return binding.apply {
            stopLookingForNearbyStoresButton.isEnabled = true
            stopLookingForNearbyStoresProgressBar.visibility = View.GONE
        }
    }

    private fun initActionbar() {
        actionBar?.apply {
            title = this@StopLookingForNearbyStoresActivity.resources.getString(R.string.stop_looking_for_nearby_stores)
            setDisplayHomeAsUpEnabled(true)
        } ?: LogUtil.w(TAG, "initActionbar : action bar is null")
    }

    private fun initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.stop_looking_for_nearby_stores_layout)
        initActionbar()
    }

    private fun onFailedToStopLookingForNearbyStores() {
        LogUtil.i(TAG, "onFailedToStopLookingForNearbyStores")

        binding.stopLookingForNearbyStoresProgressBar.visibility = View.GONE
        hideProgressbar()
        showErrorDialog()
    }

    private fun onSuccessToStopLookingForNearbyStores() {
        LogUtil.i(TAG, "onSuccessToStopLookingForNearbyStores")
        // Clears the consent flag on both success paths before the activity finishes.
        IntegratedPnInfoPrefs.getInstance().setIsConsentAgreedForCompletedOrAgreedLC(false)
        Toast.makeText(this, getString(R.string.leave_success_toast)
            .format(this@StopLookingForNearbyStoresActivity.resources.getString(CommonUtil.getServiceName())),
            Toast.LENGTH_LONG).show()
        hideProgressbar()
        finish()
    }

    private fun showErrorDialog() {
        LogUtil.i(TAG, "showErrorDialog : show")
        // The OK button only logs. The activity stays open with the button enabled.
        AlertDialog.Builder(this)
            .setMessage(R.string.user_msg_unknown_error_dialog)
            .setPositiveButton(R.string.ok, DialogInterface.OnClickListener(::onErrorDialogOkClick))
            .create()
            .show()
    }

    private fun showProgressbar(): StopLookingForNearbyStoresLayoutBinding {
        return binding.apply {
            stopLookingForNearbyStoresButton.isEnabled = false
            stopLookingForNearbyStoresProgressBar.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else, so every later finish, including the success path, returns
        // RESULT_FIRST_USER unless something sets another result.
        setResult(RESULT_FIRST_USER)
        initLayout()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun onErrorDialogOkClick(dialog: DialogInterface, which: Int) {
        LogUtil.i(TAG, "showErrorDialog: OK button is clicked")
    }

    /**
     * Disables the button while the chain runs, so a second tap cannot start a parallel chain. The
     * button is enabled again by hideProgressbar on either outcome.
     */
    fun onStopLookingForNearbyStoresButtonClick(view: View) {
        LogUtil.i(TAG, "onStopLookingForNearbyStoresButtonClick")
        showProgressbar()
        compositeDisposable.add(Observable.fromCallable { AuthServerAPIsImpl.getInstance().requestDataClear() }
            .timeout(20, TimeUnit.SECONDS)
            .onErrorReturnItem(false)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Boolean> { isDataClearSuccess -> handleDataClear(isDataClearSuccess) }))
    }
}
