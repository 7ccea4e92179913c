/*
 * Holds account and token details read from an Android Bundle. Callers use parseSaResultBg or
 * parseSaResultFg. Both run the shared parseSaResult, which stores the token, the user id with its
 * Base64 HMAC-SHA256 hash, server URLs, the child-account flag and the cc and mcc values. Each
 * variant then reads the issue and expiry times from its own pair of keys. The companion lists the
 * keys each variant expects, and the guid helpers compare the stored id with another value.
 */
package com.samsung.android.ipsgeofence.geopush.data

import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import com.samsung.android.ipsgeofence.common.jni.IdValues
import com.samsung.android.ipsgeofence.common.util.LogUtil
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Every field is mutable and defaults to null, 0 or false, so an instance built with no arguments
 * stays empty until a parse method fills it.
 */
class SaInfo(
    // vars
    var accessToken: String? = null,
    var guid: String? = null,
    var hashedGuid: String? = null,
    var apiServerUrl: String? = null,
    var authServerUrl: String? = null,
    var tokenIssueTime: Long = 0,
    var tokenExpireIn: Long = 0,
    var devicePhysicalAddress: String? = null,
    var isChildAccount: Boolean = false,
    var cc: String? = null,
    var mcc: String? = null
) {

    /**
     * When the platform lacks the algorithm, this logs and returns an empty array; an
     * InvalidKeyException thrown by the key goes to the caller.
     */
    @Throws(InvalidKeyException::class)
    private fun getHmacHash(hashKey: ByteArray, input: ByteArray): ByteArray {
        var mac: Mac?
        try {
            mac = Mac.getInstance("HmacSHA256")
        } catch (e: NoSuchAlgorithmException) {
            LogUtil.e(TAG, "getHmacHash : NoSuchAlgorithmException occurred")
            e.printStackTrace()
            return ByteArray(0)
        }

        // init has to run before doFinal; for SHA-256 the digest is 32 bytes.
        mac!!.init(SecretKeySpec(hashKey, "HmacSHA256"))
        return mac.doFinal(input)
    }

    /**
     * Hashes strInput with the key from IdValues and Base64-encodes the result on one line. A
     * 32-byte digest becomes 44 characters: 11 groups of 4, with one padding character. Any
     * exception is logged and strInter keeps its initial value.
     */
    private fun getParamHash(strInput: String): String {
        var strInter = ""

        try {
            strInter = Base64.encodeToString(getHmacHash(IdValues.MCS_HASH_KEY.toByteArray(StandardCharsets.UTF_8),
                    strInput.toByteArray(StandardCharsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            LogUtil.e(TAG, "getParamHash : Exception")
            e.printStackTrace()
        }

        return strInter
    }

    /**
     * Sets every field except the two token times, which the callers read from their own keys, and
     * returns this so calls can chain.
     */
    private fun parseSaResult(token: String, bundle: Bundle): SaInfo {
        accessToken = token
        val userId = bundle.getString(CONST_USER_ID)
        // The hash is computed only for a present id. If the id is missing, guid becomes null
        // while hashedGuid keeps whatever it held before.
        if (userId != null) {
            hashedGuid = getParamHash(userId)
        }
        guid = userId
        apiServerUrl = bundle.getString(CONST_API_SERVER_URL)
        authServerUrl = bundle.getString(CONST_AUTH_SERVER_URL)
        devicePhysicalAddress = bundle.getString(CONST_DEVICE_PHYSICAL_ADDRESS)
        cc = bundle.getString(CONST_CC)
        mcc = bundle.getString(CONST_MCC)
        // getBoolean gives false for an absent key, so a missing flag reads as not a child
        // account.
        isChildAccount = bundle.getBoolean(CONST_TOKEN_IS_CHILD_ACCOUNT)
        return this
    }

    /**
     * Reads the background issue and expiry keys, each defaulting to 0 when absent; these match
     * getStringArrayForBg.
     */
    fun parseSaResultBg(accessToken: String, bundle: Bundle): SaInfo {
        LogUtil.iv(TAG, "parseSaResultBg : $bundle", "parseSaResultBg")
        parseSaResult(accessToken, bundle)
        tokenIssueTime = bundle.getLong(CONST_TOKEN_ISSUE_TIME_FOR_BG, 0)
        tokenExpireIn = bundle.getLong(CONST_TOKEN_EXPIRE_IN_FOR_BG, 0)
        return this
    }

    /**
     * Same as the background variant, but uses the access_token_ time keys listed in
     * getStringArrayForFg.
     */
    fun parseSaResultFg(accessToken: String, bundle: Bundle): SaInfo {
        LogUtil.i(TAG, "parseSaResultFg : $bundle")
        parseSaResult(accessToken, bundle)
        tokenIssueTime = bundle.getLong(CONST_TOKEN_ISSUE_TIME_FOR_FG, 0)
        tokenExpireIn = bundle.getLong(CONST_TOKEN_EXPIRE_IN_FOR_FG, 0)
        return this
    }

    /**
     * Both helpers return false for a null argument. With guid null and the argument "abc", only
     * isGuidDifferentFrom returns true.
     */
    fun isGuidSameWith(guidToCompare: String?): Boolean {
        return guidToCompare != null && guidToCompare == this.guid
    }

    fun isGuidDifferentFrom(guidToCompare: String?): Boolean {
        return guidToCompare != null && guidToCompare != this.guid
    }

    /**
     * True for a null or zero-length guid, which is also logged as a warning.
     */
    fun hasEmptyGuid(): Boolean {
        if (TextUtils.isEmpty(guid)) {
            LogUtil.w(TAG, "hasEmptyGuid : guid=$guid")
            return true
        }

        return false
    }

    /**
     * Prints only guid, the two times, cc and mcc; the token, hashed id, URLs and device address
     * are not included.
     */
    override fun toString(): String {
        return "SaInfo {" +
                "guid=" + guid +
                ", tokenIssueTime=" + tokenIssueTime +
                ", tokenExpireIn=" + tokenExpireIn +
                ", cc=" + cc +
                ", mcc=" + mcc +
                "},"
    }

    companion object {

        /**
         * Bundle keys read by the parse methods and returned in the key lists below.
         */
        const val CONST_USER_ID = "user_id"
        const val CONST_API_SERVER_URL = "api_server_url"
        const val CONST_AUTH_SERVER_URL = "auth_server_url"
        const val CONST_DEVICE_PHYSICAL_ADDRESS = "device_physical_address_text"
        const val CONST_TOKEN_ISSUE_TIME_FOR_BG = "token_issue_time"
        const val CONST_TOKEN_EXPIRE_IN_FOR_BG = "token_expires_in"
        const val CONST_TOKEN_ISSUE_TIME_FOR_FG = "access_token_issue_time"
        const val CONST_TOKEN_EXPIRE_IN_FOR_FG = "access_token_expires_in"
        const val CONST_ACCESS_TOKEN = "access_token"
        const val CONST_CC = "cc"
        const val CONST_MCC = "mcc"
        const val CONST_TOKEN_IS_CHILD_ACCOUNT = "is_child_account"

        // others
        private const val TAG = "[IPSA] SaInfo"

        /**
         * Background key list: eight entries, without CONST_MCC. parseSaResult still reads mcc and
         * sets it to null when the key is absent.
         */
        fun getStringArrayForBg(): Array<String> {
            return arrayOf(CONST_USER_ID, CONST_API_SERVER_URL, CONST_AUTH_SERVER_URL, CONST_DEVICE_PHYSICAL_ADDRESS,
                CONST_TOKEN_ISSUE_TIME_FOR_BG, CONST_TOKEN_EXPIRE_IN_FOR_BG, CONST_CC, CONST_TOKEN_IS_CHILD_ACCOUNT)
        }

        /**
         * Foreground key list: nine entries, the background set with the access_token_ time keys
         * in place of the background ones, plus CONST_MCC.
         */
        fun getStringArrayForFg(): Array<String> {
            return arrayOf(CONST_USER_ID, CONST_API_SERVER_URL, CONST_AUTH_SERVER_URL, CONST_DEVICE_PHYSICAL_ADDRESS,
                CONST_TOKEN_ISSUE_TIME_FOR_FG, CONST_TOKEN_EXPIRE_IN_FOR_FG, CONST_CC, CONST_MCC, CONST_TOKEN_IS_CHILD_ACCOUNT)
        }
    }
}
