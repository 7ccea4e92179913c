/*
 * Fetches a list of earlier privacy notice versions from a server and shows them, each opening a
 * detail screen when tapped. onCreate sets up the action bar and checks connectivity, then
 * requests the list on an IO thread with a 10-second timeout and handles the result on the main
 * thread. An empty list or a failure replaces the screen with error text. Otherwise entries are
 * turned into display models and bound to EarlierPrivacyNoticeListAdapter. The subscription is
 * kept in a field so onDestroy can cancel it.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui

import android.app.Activity
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.samsung.android.ipsgeofence.R
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import com.samsung.android.ipsgeofence.databinding.PrivacyNoticeVersionsLayoutBinding
import com.samsung.android.ipsgeofence.geopush.server.model.sa.SaRequiredRespModel
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl
import com.samsung.android.ipsgeofence.geopush.service.model.PrivacyNotice
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class EarlierPrivacyNoticeListActivity : Activity() {
  companion object {
    const val TAG: String = "[IPSA] PrivacyNoticeListActivity"
  }

  /**
   * Assigned in onCreate; every show method reads it, so they may only run after setContentView.
   */
  lateinit var binding: PrivacyNoticeVersionsLayoutBinding
  /**
   * Stays null when onCreate returns early without a network connection, which onDestroy checks
   * before disposing.
   */
  private var disposable: Disposable? = null

  private fun showConnectionError() {
    showErrorText(R.string.privacy_notices_connection_fail)
  }

  /**
   * Shows the message and hides both the list and the progress bar, so the error text replaces
   * whatever the screen showed before.
   */
  private fun showErrorText(@StringRes textId: Int) {
    binding.privacyNoticeVersionsErrorText.apply {
      visibility = View.VISIBLE
      text = getString(textId)
    }
    binding.privacyVersionsList.visibility = View.GONE
    binding.privacyNoticeVersionsProgressBar.visibility = View.GONE
  }

  /**
   * An empty response is treated like a failure and shows the generic error rather than an empty
   * list.
   */
  fun showPdpList(pdpList: List<SaRequiredRespModel>) {
    if (pdpList.isEmpty()) {
      showTryLaterError()
    } else {
      val locale = Locale.getDefault()
      val format = SimpleDateFormat("yyyy-MM-dd", locale)

      // Newest version first; publish time is in seconds
      val privacyNoticeList = pdpList.sortedByDescending { it.version }.map {
        // Multiplying by 1000 converts seconds to the milliseconds Date expects, so 90 becomes
        // 90000; converting to Long first keeps the product in Long range.
        val date = format.format(Date(it.publish.toLong() * 1000))
        PrivacyNotice(date, getString(R.string.privacy_notices_actionbar_item_title, it.version), it.uri)
      }

      // Passing a bound reference lets each row hand its PrivacyNotice back to onPnVersionClick.
      binding.privacyVersionsList.adapter = EarlierPrivacyNoticeListAdapter(privacyNoticeList, this::onPnVersionClick)
      val layoutManager = LinearLayoutManager(this)
      binding.privacyVersionsList.layoutManager = layoutManager
      // The divider follows the layout manager's orientation, which is vertical by default.
      val dividerItemDecoration = DividerItemDecoration(this, layoutManager.orientation)
      binding.privacyVersionsList.addItemDecoration(dividerItemDecoration)

      // Only the progress bar changes on success; the list's own visibility is left as the layout
      // set it.
      binding.privacyNoticeVersionsProgressBar.visibility = View.GONE
    }
  }

  fun showTryLaterError() {
    showErrorText(R.string.privacy_notices_unknown_error)
  }

  private fun onPnVersionClick(privacyNotice: PrivacyNotice) {
    // SINGLE_TOP reuses the detail activity if it is already at the top of the task instead of
    // stacking a new one.
    val intentToPn = Intent(applicationContext, EarlierPrivacyNoticeActivity::class.java).apply {
      putExtra("extra_pn_url", privacyNotice.url)
      putExtra("extra_pn_version", privacyNotice.version)
      flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
    }
    startActivity(intentToPn)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView(this, R.layout.privacy_notice_versions_layout)

    actionBar?.title = getString(R.string.privacy_notices_actionbar_title)
    actionBar?.setDisplayHomeAsUpEnabled(true)
    actionBar?.setIcon(android.R.color.transparent)
    actionBar?.show()

    // Without a connection no request is made and disposable stays null.
    if (!IpsUtilityFunction.isNetworkConnected()) {
      showConnectionError()
      return
    }

    // Results are delivered on the main thread, so the doOn callbacks can touch views, and a
    // response slower than 10 seconds arrives as an error. The empty subscribe handlers only end
    // the chain, and the error handler keeps failures from reaching RxJava's global handler.
    disposable = SaServerAPIsImpl.getInstance().getPdpList()
        .subscribeOn(Schedulers.io())
        .timeout(10L, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError { showTryLaterError() }
        .doOnSuccess { showPdpList(it) }
        .subscribe({ }, { })
  }

  override fun onDestroy() {
    // Disposing cancels a pending request so its callbacks never update views of a destroyed
    // activity.
    if (disposable != null && !disposable!!.isDisposed) {
      disposable!!.dispose()
    }
    super.onDestroy()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // Makes the action bar's up arrow act like the back button.
      android.R.id.home -> {
        onBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }
}
