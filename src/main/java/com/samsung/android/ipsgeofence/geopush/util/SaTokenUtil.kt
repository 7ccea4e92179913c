/*
 * Caches a Samsung Account access token and related account details in SaTokenPrefs, and refreshes
 * them on demand. getAccessToken returns the cached token while its expiry time is still ahead.
 * Otherwise it checks the installed account app version and sign-in state, fetches SaInfo from
 * IpsSaProvider, clears the token fields and stores the new info through updateSaTokenPrefs.
 * updateSaTokenPrefs wipes other users' preferences when the guid changes and saves only when the
 * account country appears in the operator's CC3 list. subscribeHasValidSAAccessToken wraps the
 * same checks in a Single that emits result codes.
 */
package com.samsung.android.ipsgeofence.geopush.util

import android.accounts.AccountManager
import android.content.pm.PackageManager
import androidx.annotation.VisibleForTesting
import com.samsung.android.ipsgeofence.common.debugutil.PropertyForTest
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.DateTimeUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.common.util.NetworkUtil
import com.samsung.android.ipsgeofence.geopush.data.SaInfo
import com.samsung.android.ipsgeofence.geopush.provider.IpsSaProvider
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs
import com.google.android.datatransport.runtime.LogAndCollectionHelpers
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * SA(Samsung Account) Token util
 */
object SaTokenUtil {
    private const val TAG = "[IPSA] SaTokenUtil"
    /**
     * isSaValidVersion rejects versions at or below this value: a versionCode of 200000 fails and
     * 200001 passes.
     */
    private const val ONLY_SUPPORT_AIDL_OF_SAMSUNGACCOUNT_VERSION = 200000
    /**
     * Result codes emitted by subscribeHasValidSAAccessToken; an empty token is reported through
     * onError rather than as a code.
     */
    const val SA_REQUEST_SUCCESS = 0
    const val SA_SIGNIN_REQUEST_ERROR = -1
    const val SA_INVALID_VERSION = -2

    /**
     * When true, isSaSignedIn and isSaValidVersion return true without querying the device; it is
     * changed only by setSkipBindingSaClient.
     */
    @VisibleForTesting
    private var skipBindingSaClient = false

    private val saTokenPrefs by lazy { SaTokenPrefs.getInstance() }

    @JvmStatic
    fun deleteAllSaTokenInfo() {
        LogUtil.i(TAG, "deleteAllSaTokenInfo")
        // initSaToken leaves the original guid, country code and IMEI in place, so those three are
        // cleared here as well.
        initSaToken()
        saTokenPrefs.setSaOriginalGuId(null)
        saTokenPrefs.setSaCc(null)
        saTokenPrefs.clearSaImei()
    }

    /**
     * get access token from SaProvider wrapper. if invalid value has got, returns null.
     */
    @JvmStatic
    fun getAccessToken(): String? {
        // Fast path: a non-empty, unexpired cached token is returned without contacting the
        // provider.
        if (!isSaTokenExpired()) {
            return saTokenPrefs.getAccessToken()
        }

        val isSaValidVersion = isSaValidVersion()

        if (!isSaValidVersion || !isSaSignedIn()) {
            LogUtil.w(TAG, "getAccessToken : ${if (!isSaValidVersion) "SA version does not support AIDL" else "SA not signed in"}")
            return null
        }
        // A timeout or error is replaced by an empty SaInfo, so blockingGet does not throw. The
        // empty token then yields null below, and the calling thread may block for up to 20
        // seconds.
        val saInfo = IpsSaProvider.getInstance().saInfo
                .timeout(20L, TimeUnit.SECONDS).onErrorReturnItem(SaInfo()).blockingGet()
        if (saInfo?.accessToken.isNullOrEmpty()) {
            LogUtil.w(TAG, "getSaInfo has error")
            return null
        }
        // Token fields are cleared before saving. If updateSaTokenPrefs rejects the info (empty
        // guid or country mismatch), the cached token stays null and this method returns null even
        // though the provider supplied a token.
        initSaToken()
        updateSaTokenPrefs(saInfo)
        return saTokenPrefs.getAccessToken()
    }

    @JvmStatic
    fun getDbId(promotionId: String): String {
        // Joins the stored original guid and the promotion id with a comma, so guid "g1" and
        // promotion "p9" give "g1,p9".
        return "${saTokenPrefs.getSaOriginalGuId()},$promotionId"
    }

    @JvmStatic
    fun getSaCC(): String {
        return saTokenPrefs.getSaCc().orEmpty()
    }

    private fun getVersionOfSamsungAccount(): Long {
        return try {
            val packageInfo =
                CommonUtil.getApplicationContext().packageManager.getPackageInfo("com.osp.app.signin", PackageManager.GET_META_DATA)
            // Any failure, including the package not being installed, yields 0, which
            // isSaValidVersion treats as unsupported.
            packageInfo.longVersionCode
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    private fun handleCc3(saInfo: SaInfo): Boolean {
        val operatorCc3List = NetworkUtil.getCC3ListForNetworkMcc()
        // In this test mode the country code inside saInfo is overwritten before the comparison,
        // and updateSaTokenPrefs then saves that overwritten value.
        if (PropertyForTest.isSkipCheckingSimForTest()) {
            LogAndCollectionHelpers.warnString("handleCc3 : SKIP_CHECKING_SIM_FOR_TEST is true. currently using TEST MODE. original SA cc3=", saInfo.cc, TAG)
            saInfo.cc = PropertyForTest.SA_CC3_FOR_TEST
        }
        LogUtil.i(TAG, "handleCc3 : operator cc3=$operatorCc3List, SA cc3=${saInfo.cc}")
        // The account country must appear in the list derived from the network MCC, so an empty
        // list rejects every account.
        if (!operatorCc3List.contains(saInfo.cc)) {
            LogUtil.w(TAG, "handleCc3 : current operator CC is not same with SA CC")
            return false
        }
        return true
    }

    @JvmStatic
    fun hasValidSAAccessToken(): Boolean {
        val accessToken:String? = getAccessToken()
        // Going through getAccessToken means this check can trigger a full refresh, including the
        // blocking provider call.
        return when{
            accessToken.isNullOrEmpty() -> false
            else -> true
        }
    }

    @JvmStatic
    fun initSaToken() {
        LogUtil.i(TAG, "initSaToken")
        saTokenPrefs.setAccessToken(null)
        saTokenPrefs.setExpiredAccessToken(null)
        saTokenPrefs.setSaHashedGuId(null)
        saTokenPrefs.setSaApiServerUrl(null)
        saTokenPrefs.setSaAuthServerUrl(null)
        // A zero expiry time already counts as expired, so a cleared token is never treated as
        // valid.
        saTokenPrefs.setSaTokenIssueTime(0)
        saTokenPrefs.setSaTokenExpTime(0)
        saTokenPrefs.setDevicePhysicalAddress(null)
    }

    private fun isEmptyToken(): Boolean {
        val isEmpty = saTokenPrefs.getAccessToken().isNullOrEmpty()
        // the token itself is never written to the log
        LogUtil.iv(TAG, "isEmptyToken=$isEmpty", "tokenLength=${saTokenPrefs.getAccessToken()?.length ?: 0}")
        return isEmpty
    }

    @JvmStatic
    fun isSaSignedIn(): Boolean {
        if (skipBindingSaClient) {
            LogUtil.w(TAG, "isSaSignedIn : This is UI testing mode")
            return true
        }

        val accountManager = AccountManager.get(CommonUtil.getApplicationContext())
        if (accountManager == null) {
            LogUtil.i(TAG, "isSaSignedIn : accountManager is null, SA signed-in = false")
            return false
        }

        val accounts: Array<android.accounts.Account?> = accountManager.getAccountsByType("com.osp.app.signin")
        // Signed in means at least one account of the Samsung Account type exists.
        val isSaSignedIn = accounts.isNotEmpty()
        LogAndCollectionHelpers.logBoolean("isSaSignedIn : SA signed-in=", TAG, isSaSignedIn)
        return isSaSignedIn
    }

    @JvmStatic
    fun isSaTokenExpired(): Boolean {
        // An empty token counts as expired whatever time is stored, which forces getAccessToken to
        // refresh.
        if (isEmptyToken()) {
            return true
        }
        val saTokenExpTime = saTokenPrefs.getSaTokenExpTime()
        val currentTime = System.currentTimeMillis()
        // Equal times count as expired; the comparison uses wall-clock time, so changing the
        // device clock shifts the result.
        val isExpired = currentTime >= saTokenExpTime
        LogUtil.i(TAG, "isSaTokenExpired : exp=${DateTimeUtil.getDateTimeString(saTokenExpTime)}," +
            " cur=${DateTimeUtil.getDateTimeString(currentTime)}, isExpired=$isExpired")
        return isExpired
    }

    @JvmStatic
    fun isSaValidVersion(): Boolean {
        if (skipBindingSaClient) {
            LogUtil.w(TAG, "isSaValidVersion : This is UI testing mode")
            return true
        }

        val saVersion = getVersionOfSamsungAccount()
        LogUtil.i(TAG, "isSaValidVersion : SA version=$saVersion")
        if (saVersion <= ONLY_SUPPORT_AIDL_OF_SAMSUNGACCOUNT_VERSION) return false
        return true
    }

    /**
     * This method for test by setter injection.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    @JvmStatic
    fun setSkipBindingSaClient(value: Boolean) {
        LogAndCollectionHelpers.logBoolean("setSkipBindingSaClient : value=", TAG, value)
        skipBindingSaClient = value
    }

    @JvmStatic
    fun subscribeHasValidSAAccessToken(): Single<Int> {
        // Checks run in order (version, sign-in, token) and only the first failure is emitted.
        // They run on the subscribing thread, where the token check can block for up to 20
        // seconds.
        return Single.create<Int> { ev ->
            if (!isSaValidVersion()) {
                LogUtil.i(TAG, "SA_INVALID_VERSION")
                ev.onSuccess(SA_INVALID_VERSION)
                return@create
            }

            if (!isSaSignedIn()) {
                LogUtil.i(TAG, "SA_SIGNIN_REQUEST_ERROR")
                ev.onSuccess(SA_SIGNIN_REQUEST_ERROR)
                return@create
            }

            when (hasValidSAAccessToken()) {
                true -> {
                    LogUtil.i(TAG, "SA_REQUEST_SUCCESS")
                    ev.onSuccess(SA_REQUEST_SUCCESS)
                }
                false -> {
                    LogUtil.i(TAG, "EMPTY_TOKEN")
                    // This is the only branch that fails the Single, so subscribers must handle an
                    // error as well as the numeric codes.
                    ev.onError(Throwable("EMPTY_TOKEN"))
                }
            }
        }
    }

    @JvmStatic
    fun updateSaTokenPrefs(saInfo: SaInfo): Boolean {
        // With an empty guid nothing is reset and nothing is saved.
        if (saInfo.hasEmptyGuid()) {
            return false
        }

        // when another user signed in, reset the previous user's preferences.
        // SaInfo is saved to Prefs only when SA CC matches one of the operator CC3s.
        val saTokenPrefs = SaTokenPrefs.getInstance()
        // The reset happens before the country check, so a new user's sign-in wipes the previous
        // user's data even if the new info is then rejected.
        if (saInfo.isGuidDifferentFrom(saTokenPrefs.getSaOriginalGuId())) {
            LogUtil.i(
                TAG,
                "updateSaTokenPrefs : A new user(${saInfo.guid})" +
                    " signed in Samsung Account.Reset previous user(${saTokenPrefs.getSaOriginalGuId()}) related preferences"
            )
            GeoPushInfoPrefs.getInstance().setGpAvailability(GeoPushInfoPrefs.GeoPushAvailability.PN_NOT_SHOWN_YET)
            IntegratedPnInfoPrefs.getInstance().deleteAll()
            saTokenPrefs.setSaOriginalGuId(null)
        }

        if (!handleCc3(saInfo)) {
            return false
        }

        // The saved info includes the test country code when the test mode in handleCc3 replaced
        // it.
        saTokenPrefs.saveSaInfo(saInfo)
        return true
    }
}
