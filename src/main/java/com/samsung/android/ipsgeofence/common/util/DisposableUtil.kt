/*
 * Holds one process-wide RxJava CompositeDisposable; callers add subscriptions through the getter
 * and dispose of them all together with clearDisposable().
 */
package com.samsung.android.ipsgeofence.common.util

import io.reactivex.disposables.CompositeDisposable

object DisposableUtil {
    private const val TAG = "[IPSA] DisposableUtil"
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Disposes all Observable calls added to the shared composite.
     */
    @JvmStatic
    fun clearDisposable() {
        LogUtil.vw(TAG, "clearDisposable : size=${mCompositeDisposable.size()}")
        // clear() disposes of every held item but leaves the container usable, unlike dispose(),
        // so later additions still take effect.
        mCompositeDisposable.clear()
    }

    @JvmStatic
    val compositeDisposable: CompositeDisposable
        get() {
            return mCompositeDisposable
        }
}
