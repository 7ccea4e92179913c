/*
 * Empty class that only carries the data binding library's BindingBuildInfo annotation.
 */
package com.samsung.android.ipsgeofence;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
