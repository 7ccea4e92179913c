/*
 * Runs the leave-service flow. After a network check, a button press asks the auth server to clear
 * data, then asks the account server to delete the agreement. Each call runs on an IO thread with
 * a 20-second timeout, and any error becomes false. The handler lambdas at the end receive each
 * result on the main thread and start the next step. Every subscription goes into one shared list,
 * which onDestroy disposes.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import com.samsung.android.ipsgeofence.R
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import com.samsung.android.ipsgeofence.databinding.LeaveServiceLayoutBinding
import com.samsung.android.ipsgeofence.geopush.server.repository.auth.AuthServerAPIsImpl
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl
import com.samsung.android.ipsgeofence.geopush.service.background.LeaveServiceWorker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LeaveServiceActivity : Activity() {

    companion object {
        private const val TAG = "[IPSA] LeaveServiceActivity"
    }

    private lateinit var binding: LeaveServiceLayoutBinding
    private val serviceName: String by lazy { getString(CommonUtil.getServiceName()) }
    /**
     * Entries are only ever added, so each subscription started here stays listed until onDestroy
     * disposes it.
     */
    private val disposableList = ArrayList<Disposable>()

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // This is the default result returned to the caller, so backing out or failing leaves
        // RESULT_FIRST_USER; only onLeaveSuccess replaces it with RESULT_OK.
        setResult(RESULT_FIRST_USER)
        initLayout()
    }

    private fun initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.leave_service_layout)
        binding.leaveDescription.text =
            String.format(getString(R.string.leave_service_page_description), serviceName)
        // The action bar may be null, so the title and up button are set only when it exists.
        actionBar?.apply {
            this.title =
                String.format(getString(R.string.leave_service_action_bar_title), serviceName)
            this.setDisplayHomeAsUpEnabled(true)

            // Hide the action bar icon
            this.setIcon(android.R.color.transparent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Disposing keeps pending server calls from delivering results to handlers of an activity
        // that is being destroyed.
        disposableList.forEach {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        super.onDestroy()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onLeaveButtonClicked(view: View) {
        // This check runs before the progress bar is shown, so an offline tap only opens a dialog
        // and starts no request.
        if (!IpsUtilityFunction.isNetworkConnected()) {
            showErrorDialog(R.string.user_msg_network_error_full)
            return
        }

        changeProgressBarVisibility(View.VISIBLE)
        requestDataClear()
    }

    private fun changeProgressBarVisibility(visibility: Int) {
        binding.leaveServiceProgressBar.visibility = visibility
    }

    private fun requestDataClear() {
        // This is the first step of the chain; a timeout or an exception becomes false, so
        // onDataCleared only ever receives a boolean.
        val disposable =
            Observable.fromCallable { AuthServerAPIsImpl.getInstance().requestDataClear() }
                .timeout(20, TimeUnit.SECONDS)
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onDataCleared)
        disposableList.add(disposable)
    }

    private fun onError() {
        changeProgressBarVisibility(View.GONE)
        showErrorDialog(R.string.user_msg_unknown_error_dialog)
    }

    private fun cancelDataClear() {
        // This runs only after the agreement deletion reported false, to undo the data clear with
        // the same timeout and error-to-false handling.
        val disposable =
            Observable.fromCallable { AuthServerAPIsImpl.getInstance().cancelDataClear() }
                .timeout(20, TimeUnit.SECONDS)
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onDataClearCancelled)
        disposableList.add(disposable)
    }

    private fun onDataClearCancelFailed() {
        // The cancel did not succeed, so LeaveServiceWorker is queued with this context and the
        // flow then ends the same way as a success.
        LeaveServiceWorker.enqueue(this@LeaveServiceActivity)
        onLeaveSuccess()
    }

    private fun requestDeleteAgree() {
        val disposable =
            SaServerAPIsImpl.getInstance()
                .deleteAgreed(true)
                .timeout(20, TimeUnit.SECONDS)
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAgreeDeleted)
        disposableList.add(disposable)
    }

    private fun onLeaveSuccess() {
        // RESULT_OK is set before finish so that the caller receives it.
        setResult(RESULT_OK)
        changeProgressBarVisibility(View.GONE)
        showSuccessToast()
        finish()
    }

    private fun showErrorDialog(@StringRes messageId: Int) {
        AlertDialog.Builder(this)
            .setMessage(messageId)
            .setPositiveButton(R.string.ok) { _, _ ->
                LogUtil.i(TAG, "showErrorDialog: OK button is clicked")
            }
            .create()
            .show()
    }

    private fun showSuccessToast() {
        Toast.makeText(
                this,
                getString(R.string.leave_success_toast).format(serviceName),
                Toast.LENGTH_LONG
            )
            .show()
    }

    /**
     * The handlers are function-valued properties so they can be passed straight to subscribe; for
     * example, true leads to requestDeleteAgree, while false hides the progress bar and shows the
     * error dialog.
     */
    private val onDataCleared = fun(isResultOk: Boolean) {
        when (isResultOk) {
            true -> {
                requestDeleteAgree()
            }
            false -> onError()
        }
    }

    private val onAgreeDeleted = fun(isResultOk: Boolean) {
        when (isResultOk) {
            true -> onLeaveSuccess()
            // The data was already cleared but the agreement deletion failed, so cancelDataClear
            // tries to undo the clear.
            false -> cancelDataClear()
        }
    }

    private val onDataClearCancelled = fun(isResultOk: Boolean) {
        LogUtil.i(TAG, "Cancelling data clear result = $isResultOk")
        when (isResultOk) {
            // A successful cancel means the leave was rolled back, so the user gets the generic
            // error; a failed cancel goes on to onDataClearCancelFailed.
            true -> onError()
            false -> onDataClearCancelFailed()
        }
    }

}
