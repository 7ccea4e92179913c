/*
 * Callback interface with one method that receives a granted flag when a change is reported.
 */
package com.samsung.android.ipsgeofence.core.task.util

interface OnPermissionChangedListener {
    fun onChanged(granted : Boolean)
}
