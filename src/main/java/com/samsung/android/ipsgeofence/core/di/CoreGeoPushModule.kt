/*
 * Holds one process-wide CoreGeoPushInterface that is set from outside through
 * setCoreGeoPushModule and read back through coreGeoPushModule.
 */
package com.samsung.android.ipsgeofence.core.di

import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.di.CoreGeoPushInterface

/**
 * 최상위 모듈에서 제공한 객체를 주입 받는다.
 */
object CoreGeoPushModule {
    private const val TAG = "[IPSA-C] CoreGeoPushModule"

    private var _coreGeoPushInterface: CoreGeoPushInterface? = null

    /**
     * Returns null until setCoreGeoPushModule has run, so every reader must handle null; a later
     * set replaces the stored instance.
     */
    val coreGeoPushModule: CoreGeoPushInterface?
        get() = _coreGeoPushInterface

    fun setCoreGeoPushModule(coreGeoPushInterface: CoreGeoPushInterface) {
        LogUtil.i(TAG, "setCoreGeoPushModule() : init from app module - dependency injection")
        _coreGeoPushInterface = coreGeoPushInterface
    }
}
