/*
 * Data binding adapter that fills a TextView by formatting the layout's format string with the
 * text of a string resource.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;

public class BindingAdapters {

    @BindingAdapter(value = { "format", "strResId" })
    public static void setFormattedText(TextView view, String formatString, int strResId) {
        // 0 means no resource was given, so the view's text is left unchanged.
        if (strResId == 0) {
            return;
        }

        String result = String.format(formatString, view.getResources().getString(strResId));
        view.setText(result);
    }
}
