/*
 * Loads the native library "ipchelper" through ReLinker once, when the object is constructed, and
 * forwards byte arrays to a native send function. Sending happens only if that load succeeded.
 */
package com.samsung.android.ipcsend

import android.content.Context
import android.util.Log
import com.getkeepsafe.relinker.MissingLibraryException
import com.getkeepsafe.relinker.ReLinker

class IpcSendHelper(context: Context) {
    /**
     * Initialised during construction, so a load failure is logged once and stored as false. Every
     * later sendIpc call then returns false without reaching native code.
     */
    private val isNativeLibraryLoaded = loadNativeLibrary(context)

    private fun loadNativeLibrary(context: Context): Boolean {
        var isLoaded = false
        try {
            ReLinker.loadLibrary(context, LIB_NAME)
            isLoaded = true
        } catch (e: UnsatisfiedLinkError) {
            Log.e("[IPC]", "Couldn't load native library $e")
        } catch (e: MissingLibraryException) {
            Log.e("[IPC]", "Couldn't load native library $e")
        }

        return isLoaded
    }

    private external fun sendIpcToCp(inbuf: ByteArray, size: Int): Int

    fun sendIpc(byteArray: ByteArray): Boolean {
        var result = false

        if (this.isNativeLibraryLoaded) {
            // The native return code is discarded. A true result means only that the call was
            // made, not that it succeeded.
            sendIpcToCp(byteArray, byteArray.size)
            result = true
        } else {
            Log.e("[IPC]", "native library is not loaded")
        }
        return result
    }

    companion object {
        private const val TAG = "[IPC]"
        private const val LIB_NAME = "ipchelper"
    }
}
