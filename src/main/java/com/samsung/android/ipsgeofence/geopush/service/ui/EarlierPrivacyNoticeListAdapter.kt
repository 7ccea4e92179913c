/*
 * Binds a fixed list of privacy notice entries to rows that show each entry's date and version.
 * Tapping a row invokes the supplied callback with that row's entry.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.ipsgeofence.databinding.PrivacyNoticeVersionItemLayoutBinding
import com.samsung.android.ipsgeofence.geopush.service.model.PrivacyNotice

class EarlierPrivacyNoticeListAdapter(
    val list: List<PrivacyNotice>,
    val onPnClick: (PrivacyNotice) -> Unit
) : RecyclerView.Adapter<EarlierPrivacyNoticeListAdapter.ViewHolder>() {
  class ViewHolder(
      private val binding: PrivacyNoticeVersionItemLayoutBinding
  ): RecyclerView.ViewHolder(binding.root) {

    /**
     * The click listener is replaced on every bind, so a recycled row reports the entry it
     * currently shows.
     */
    fun onBind(privacyNotice: PrivacyNotice, onPnClick: (PrivacyNotice) -> Unit) {
      binding.privacyNoticeVersionItem.setOnClickListener {
        onPnClick(privacyNotice)
      }
      binding.privacyNoticeVersionItemDate.text = privacyNotice.date
      binding.privacyNoticeVersionItemVersion.text = privacyNotice.version
    }
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // RecyclerView passes positions from 0 below getItemCount, so the lookup stays in range.
    holder.onBind(list[position], onPnClick)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
    // layout params.
    val binding = PrivacyNoticeVersionItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ViewHolder(binding)
  }

  override fun getItemCount(): Int {
    return list.size
  }
}
