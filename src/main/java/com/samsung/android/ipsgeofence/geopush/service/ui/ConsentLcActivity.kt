/*
 * Shows the LC consent page in a web view and records whether the user agrees. Each onResume first
 * checks the prefs flag that says LC needs no check, then rebuilds the layout and loads the
 * consent URI saved in IntegratedPnInfoPrefs, asking the server for the URI and ID when either is
 * missing. Continue sends an agree request for the saved consent ID. A true result marks LC as
 * agreed, runs the service availability check and schedules the next job, while Cancel marks LC as
 * disagreed and closes. All Rx subscriptions share one CompositeDisposable, which is disposed in
 * onDestroy.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.samsung.android.ipsgeofence.R
import com.samsung.android.ipsgeofence.common.util.ConfigUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.databinding.ConsentLcLayoutBinding
import com.samsung.android.ipsgeofence.geopush.init.CheckIntegratedDraroBex
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ConsentLcActivity : Activity() {
  /**
   * Every subscription is added here so onDestroy can dispose them together. After disposal,
   * anything added later is disposed at once.
   */
  private val compositeDisposable: CompositeDisposable = CompositeDisposable()
  private lateinit var binding: ConsentLcLayoutBinding

  private fun finishActivityIfActivityIsNotNeededState() {
    with(IntegratedPnInfoPrefs.getInstance()) {
      if (this.isNoNeedToCheckLC) {
        LogUtil.w(TAG, "finishActivityIfActivityIsNotNeedState : No need to check LC, finish Activity.")
        finish()
      }
    }
  }

  /**
   * Runs on the main thread. Because performAgreeLC maps errors and its 20-second timeout to
   * false, the else branch covers failed requests as well as a refused agree.
   */
  private fun handleAgreeLcResult(result: Boolean) {
    if (result) {
      IntegratedConsentInfoUtil.setIsConsentAgreedAndInitSavedInfo(listOf("LC"), true)

      // Both the completion path and the error path hide the bar and finish, so the activity
      // closes once the check ends or after 20 seconds. Only the success path clears the disagreed
      // flag.
      compositeDisposable.add(GeoPushInitUtil.serviceAvailabilityCheckCompletable().timeout(20, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          {
            LogUtil.i(TAG, "handleAgreeLcResult - onComplete : user has agreed to LC.")
            IntegratedPnInfoPrefs.getInstance().isLcConsentDisagreedByUser = false
            binding.progressBar.visibility = View.GONE
            finish()
          },
          { t ->
            LogUtil.w(TAG, "handleAgreeLcResult - onError : t=$t")
            binding.progressBar.visibility = View.GONE
            finish()
          }
        )
      )

      // These two calls run right after subscribing, without waiting for the availability check to
      // end.
      SaServerAPIsImpl.getInstance().config()

      CheckIntegratedDraroBex.scheduleNextJob()
    } else {
      LogUtil.i(TAG, "handleAgreeLcResult : Agree LC failed.")
      // Hiding the bar also re-enables Continue, so the user can try again.
      hideProgressbar()
    }
  }

  @SuppressLint("NewApi")
  private fun initView() {
    LogUtil.i(TAG, "initView")
    // Because initView is called from onResume, the layout and web view client are built again
    // each time the activity returns to the front.
    binding = DataBindingUtil.setContentView<ConsentLcLayoutBinding>(this, R.layout.consent_lc_layout)

    // Record the time the consent URI for LC was last checked
    IntegratedPnInfoPrefs.getInstance().consentUriLastCheckedTimeForLC = System.currentTimeMillis()

    with(binding) {
      with(this.lcConsentWebView) {
        webViewClient = object : WebViewClient() {

          override fun shouldOverrideUrlLoading(view: WebView, url: WebResourceRequest): Boolean {
            // The tapped URL is not passed on; SimpleWebviewActivity gets only the caller type
            // extra.
            val intent = Intent(this@ConsentLcActivity, SimpleWebviewActivity::class.java).apply {
              this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
              this.putExtra("extra_caller_type", "caller_type_all_pn")
            }
            startActivity(intent)
            // Returning true keeps this web view on the consent page; the link opens only in
            // SimpleWebviewActivity.
            return true
          }

          override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showProgressbar()
          }

          override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            hideProgressbar()
          }
        }

        // Update background color for Web-view contents.
        if (ConfigUtil.getVersionSDKInt() >= Build.VERSION_CODES.Q) {
          settings.forceDark = WebSettings.FORCE_DARK_AUTO
          // A background of 0 is fully transparent, so forced-dark content is drawn over the
          // window background; before Q a fixed color is used.
          setBackgroundColor(0)
        } else {
          setBackgroundColor(getColor(R.color.simple_webview_bg))
        }

        // Load the consent page once the web view is attached
        post {
          showProgressbar()
          // loadUrl reads the URI from prefs right after loadLcInfo returns. Whether a fetch
          // started there has finished by then depends on
          // retrieveAndSaveConsentUriAndIdUsingConsentApi.
          loadLcInfo()
          loadUrl(IntegratedPnInfoPrefs.getInstance().consentUriForLC)
        }
      }
    }
  }

  // Load PN info (only LC) stored in Server
  private fun loadLcInfo() {
    with(IntegratedPnInfoPrefs.getInstance()) {
      // An ID of 0 counts as not saved, so both a non-blank URI and a non-zero ID are needed to
      // skip the server request.
      if (this.consentUriForLC.isNotBlank() && this.consentIdForLC != 0) {
        LogUtil.i(TAG, "loadLcInfo : URI & ID is already saved. use this.")
        return
      }
      LogUtil.i(TAG, "loadLcInfo : retrieveAndSaveConsentUriAndIdUsingConsentApi")
      SaServerAPIsImpl.getInstance().retrieveAndSaveConsentUriAndIdUsingConsentApi("LC")
    }
  }

  private fun performAgreeLC() {
    LogUtil.i(TAG, "performAgreeLC")
    // With no ID, the tap only starts a fetch and returns, so the user must tap Continue again.
    if (IntegratedPnInfoPrefs.getInstance().consentIdForLC == 0) {
      LogUtil.w(TAG, "performAgreeLC : consent ID is not saved yet.")
      loadLcInfo()
      return
    }
    showProgressbar()

    // The request runs on the io scheduler and its result comes back on the main thread, where the
    // views are touched.
    compositeDisposable.add(SaServerAPIsImpl.getInstance().agree(listOf(IntegratedPnInfoPrefs.getInstance().consentIdForLC))
      .timeout(20, TimeUnit.SECONDS)
      .onErrorReturnItem(false)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(::handleAgreeLcResult, { t -> LogUtil.e(TAG, "performAgreeLC - onError : $t") }))
  }

  private fun performDisagreeLC() {
    // handleAgreeLcResult clears this flag again after a later successful agree.
    IntegratedPnInfoPrefs.getInstance().isLcConsentDisagreedByUser = true
    finish()
  }

  private fun hideProgressbar() {
    binding.continueButton.isEnabled = true
    binding.progressBar.visibility = View.GONE
  }

  private fun showProgressbar() {
    // Continue stays disabled while the bar is shown, so no agree can be sent during a page load
    // or a pending request.
    binding.continueButton.isEnabled = false
    binding.progressBar.visibility = View.VISIBLE
  }

  @Suppress("UNUSED_PARAMETER")
  fun onCancelButtonClicked(view: View) {
    performDisagreeLC()
  }

  @Suppress("UNUSED_PARAMETER")
  fun onContinueButtonClicked(view: View) {
    performAgreeLC()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    LogUtil.i(TAG, "onCreate : action = ${intent?.action}")
    super.onCreate(savedInstanceState)
  }

  override fun onDestroy() {
    LogUtil.i(TAG, "onDestroy")

    compositeDisposable.dispose()

    super.onDestroy()
  }

  /**
   * finish() only schedules closing, so initView still runs after the not-needed check calls it.
   */
  override fun onResume() {
    LogUtil.i(TAG, "onResume")
    super.onResume()
    finishActivityIfActivityIsNotNeededState()
    initView()
  }

  companion object {
    private const val TAG: String = "[IPSA] ConsentLcActivity"
  }
}
