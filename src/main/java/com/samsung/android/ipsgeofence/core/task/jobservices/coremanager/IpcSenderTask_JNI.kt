package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager

import android.content.Context
import com.samsung.android.ipcsend.IpcSendHelper
import com.samsung.android.ipsgeofence.common.util.LogUtil
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * CP로 부터 결과를 리턴 받는 부분은 구현되어 있지 않다.
 */
object IpcSenderTask_JNI {
    private const val TAG = "[IPSA-C] IpcSenderTask_JNI"

    /* 동기방식, byte[] ver */
    fun sendDataToCp(context: Context, byteArray: ByteArray?) {
        LogUtil.i(TAG, "onHandleWork")

        // Null or empty input is logged and dropped without contacting the helper.
        if (byteArray == null || byteArray.isEmpty()) {
            LogUtil.e(TAG, "onHandleWork : byteArray is null or empty")
            return
        }
        LogUtil.iv(TAG, "onHandleWork : send through libipcHelper. length=${byteArray.size}", "byteArray=${byteArray.contentToString()}")

        // CP에 정보를 보내는 부분 - send through IpcSendHelper
        try {
            // CP 전송 라이브러리가 리턴하지 않는 경우를 대비해 25초 후 타임아웃하고 결과를 기다린다.
            val result = rxSend(context, byteArray)
                .subscribeOn(Schedulers.io())
                .timeout(25, TimeUnit.SECONDS)
                .onErrorResumeNext(Single.just(false)) // TimeoutException 이 발생하면 결과값을 false로 내보낸다.
                .blockingGet()
            LogUtil.i(TAG, "onHandleWork : send through JNI completed=$result")
            // False covers a send failure, an exception from sendIpc and the 25-second timeout
            // alike.
            if (!result) {
                LogUtil.e(TAG, "onHandleWork : Error occurred")
            }
        } catch (t: Throwable) {
            LogUtil.ew(TAG, "onHandleWork : t=$t")
            t.printStackTrace()
        }
    }

    /**
     * Exceptions from building the helper or sendIpc become false, so the emitter reports a
     * result, not an error.
     */
    private fun rxSend(context: Context, byteArray: ByteArray): Single<Boolean> {
        return Single.create { emitter: SingleEmitter<Boolean> ->
            // IpcSendHelper로 전송하고, 실패하면 false를 내보낸다.
            val result = try {
                IpcSendHelper(context).sendIpc(byteArray)
            } catch (t: Throwable) {
                LogUtil.e(TAG, "rxSend : error=$t")
                false
            }
            emitter.onSuccess(result)
        }
    }

}
