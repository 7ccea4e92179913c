/*
 * Shows an earlier privacy notice in a web view. The page URL and the action-bar title both come
 * from intent extras. If the URL extra is missing the activity finishes, and the Up arrow in the
 * action bar acts as back.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebSettings
import androidx.databinding.DataBindingUtil
import com.samsung.android.ipsgeofence.R
import com.samsung.android.ipsgeofence.common.util.ConfigUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.databinding.SimpleWebviewLayoutBinding

class EarlierPrivacyNoticeActivity : Activity() {

  lateinit var binding: SimpleWebviewLayoutBinding

  @SuppressLint("NewApi")
  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    this.binding = DataBindingUtil.setContentView(this, R.layout.simple_webview_layout)

    val pnUriStr = intent.getStringExtra(EXTRA_EARLIER_PN_URL)
    // When the extra is null, finish() is called but onCreate carries on, so the styling and
    // action bar setup below still run.
    pnUriStr?.let {
      binding.contentsWebview.loadUrl(it)
    } ?: run {
      LogUtil.w(TAG, "onCreate : Extra earlier pn url does not exist. This is ABNORMAL case. Finish this activity.")
      this.finish()
    }

    // Update background color for Web-view contents.
    if (ConfigUtil.getVersionSDKInt() >= Build.VERSION_CODES.Q) {
      binding.contentsWebview.settings.forceDark = WebSettings.FORCE_DARK_AUTO
      // A transparent background lets forced-dark content show over the window; before Q the fixed
      // web view color is used.
      binding.contentsWebview.setBackgroundColor(0)
    } else {
      binding.contentsWebview.setBackgroundColor(getColor(R.color.simple_webview_bg))
    }

    // If the version extra is missing, the title is null.
    actionBar?.title = intent.getStringExtra(EXTRA_EARLIER_PN_VERSION)
    actionBar?.setDisplayHomeAsUpEnabled(true)
    // Setting a transparent color resource as the icon leaves no visible icon beside the Up arrow.
    actionBar?.setIcon(android.R.color.transparent)
    actionBar?.show()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // The Up arrow sends android.R.id.home; treating it as back returns to the caller.
      android.R.id.home -> {
        onBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  companion object {
    const val TAG: String = "[IPSA] EarlierPrivacyNoticeActivity"
    const val EXTRA_EARLIER_PN_URL: String = "extra_pn_url"
    const val EXTRA_EARLIER_PN_VERSION: String = "extra_pn_version"
  }
}
