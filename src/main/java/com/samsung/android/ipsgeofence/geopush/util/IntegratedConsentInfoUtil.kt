/*
 * Keeps, for each supported consent type (LC, PN and TC, as listed by SaConsentTypeUtil), an
 * agreed flag and the pending consent metadata in IntegratedPnInfoPrefs. A type counts as pending
 * when its saved version is non-empty: getConsentTypeListToAgree selects those types, and
 * getConsentIdListFrom turns them into positive consent ids. The set-and-init paths record the
 * agreed flag first and then wipe that type's saved id, parent id, version, URI and timestamps,
 * which takes it out of the pending list. An expiry check compares each pending type's saved
 * completion time, in seconds, against now and clears its agreed flag once that time has passed.
 */
package com.samsung.android.ipsgeofence.geopush.util

import com.samsung.android.ipsgeofence.common.util.DateTimeUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs

object IntegratedConsentInfoUtil {
    private const val TAG = "[IPSA] IntegratedConsentInfoUtil"

    /**
     * One prefs instance, obtained when the object is first initialized, is shared by every method
     * here.
     */
    private val integratedPnInfoPrefs: IntegratedPnInfoPrefs = IntegratedPnInfoPrefs.getInstance()

    /**
     * The flag must be set before the saved info is cleared: setIsConsentAgreed copies the saved
     * PN version into the completed-or-agreed field, and running initSavedConsentInfoFor first
     * would leave nothing to copy.
     */
    private val actionSetIsConsentAgreedAndInitSavedInfo: (consentType: String, value: Boolean) -> Unit = { consenType, value ->
        setIsConsentAgreed(consenType, value)
        initSavedConsentInfoFor(consenType)
    }

    private fun logI(message: String) {
        LogUtil.i(TAG, message)
    }

    private fun logW(message: String) {
        LogUtil.w(TAG, message)
    }

    fun printSavedIdAndVersionForSupportedConsentTypeList(): String {
        // joinToString uses its default ", " separator; a type that savedIdAndVersionFor does not
        // know adds an empty entry rather than being skipped.
        val result = SaConsentTypeUtil.getSupportedConsentTypeList().joinToString(transform = ::savedIdAndVersionFor)
        logI("printSavedIdAndVersion : $result")
        return result
    }

    private fun savedIdAndVersionFor(consentType: String): CharSequence {
        return when (consentType) {
            "LC" -> {
                val consentId = integratedPnInfoPrefs.getConsentIdForLC()
                val consentParentId = integratedPnInfoPrefs.getConsentParentIdForLC()
                val consentVersion = integratedPnInfoPrefs.getConsentVersionForLC()
                "{LC : id=$consentId, parentId=$consentParentId, ver=$consentVersion}"
            }

            "PN" -> {
                val consentId = integratedPnInfoPrefs.getConsentIdForPN()
                val consentParentId = integratedPnInfoPrefs.getConsentParentIdForPN()
                val consentVersion = integratedPnInfoPrefs.getConsentVersionForPN()
                "{PN : id=$consentId, parentId=$consentParentId, ver=$consentVersion}"
            }

            "TC" -> {
                val consentId = integratedPnInfoPrefs.getConsentIdForTC()
                val consentParentId = integratedPnInfoPrefs.getConsentParentIdForTC()
                val consentVersion = integratedPnInfoPrefs.getConsentVersionForTC()
                "{TC : id=$consentId, parentId=$consentParentId, ver=$consentVersion}"
            }

            else -> ""
        }
    }

    /**
     * Ids and parent ids go to 0, version and URI to empty, and both timestamps to 0L, which makes
     * getConsentIdListFrom drop the ids and keeps the type out of getConsentTypeListToAgree.
     * Agreed flags are not touched here.
     */
    private fun initSavedConsentInfoFor(consentType: String) {
        when (consentType) {
            "LC" -> {
                integratedPnInfoPrefs.setConsentIdForLC(0)
                integratedPnInfoPrefs.setConsentParentIdForLC(0)
                integratedPnInfoPrefs.setConsentVersionForLC("")
                integratedPnInfoPrefs.setConsentCompleteTsForLC(0L)
                integratedPnInfoPrefs.setConsentUriForLC("")
                integratedPnInfoPrefs.setConsentUriLastCheckedTimeForLC(0L)
            }

            "PN" -> {
                integratedPnInfoPrefs.setConsentIdForPN(0)
                integratedPnInfoPrefs.setConsentParentIdForPN(0)
                integratedPnInfoPrefs.setConsentVersionForPN("")
                integratedPnInfoPrefs.setConsentCompleteTsForPN(0L)
                integratedPnInfoPrefs.setConsentUriForPN("")
                integratedPnInfoPrefs.setConsentUriLastCheckedTimeForPN(0L)
            }

            "TC" -> {
                integratedPnInfoPrefs.setConsentIdForTC(0)
                integratedPnInfoPrefs.setConsentParentIdForTC(0)
                integratedPnInfoPrefs.setConsentVersionForTC("")
                integratedPnInfoPrefs.setConsentCompleteTsForTC(0L)
                integratedPnInfoPrefs.setConsentUriForTC("")
                integratedPnInfoPrefs.setConsentUriLastCheckedTimeForTC(0L)
            }

            else -> {
                logW("initSavedConsentInfoFor : should not be here. $consentType")
            }
        }
    }

    @JvmStatic
    fun initConsentAgreedInfoForSupportedConsentTypeListAndInitSavedInfo() {
        logI("initConsentAgreedInfoForSupportedConsentTypeListAndInitSavedInfo")
        SaConsentTypeUtil.getSupportedConsentTypeList().forEach { consentType ->
            actionSetIsConsentAgreedAndInitSavedInfo(consentType, false)
        }
        // This runs after the loop because the loop's PN step may have just copied a non-empty PN
        // version into this field, and that copy would otherwise survive the reset.
        integratedPnInfoPrefs.setConsentVersionForCompletedOrAgreedPN("")
    }

    /**
     * Writes only the agreed flag and, for PN, the extra fields below; it never clears saved
     * metadata, so callers that want a reset go through actionSetIsConsentAgreedAndInitSavedInfo.
     */
    private fun setIsConsentAgreed(consentType: String, value: Boolean) {
        when (consentType) {
            "LC" -> {
                integratedPnInfoPrefs.setIsConsentAgreedForCompletedOrAgreedLC(value)
            }

            "PN" -> {
                integratedPnInfoPrefs.setIsConsentAgreedForCompletedOrAgreedPN(value)

                // This copy happens for both true and false values.
                val curPnVer = integratedPnInfoPrefs.getConsentVersionForPN()
                // An empty current version, for example after a reset, leaves the previously
                // completed or agreed PN version in place instead of blanking it.
                if (curPnVer.isNotEmpty()) {
                    integratedPnInfoPrefs.setConsentVersionForCompletedOrAgreedPN(curPnVer)
                }

                // The history value is written only on agreement; setting false leaves the earlier
                // history as it was.
                if (value) {
                    integratedPnInfoPrefs.setPnAgreedHistory(2)
                }
            }

            "TC" -> {
                integratedPnInfoPrefs.setIsConsentAgreedForCompletedOrAgreedTC(value)
            }

            else -> {
                logW("setIsConsentAgreed : should not be here. consentType=$consentType")
            }
        }
    }

    fun getSavedConsentVersionByConsentType(consentType: String): String {
        return when (consentType) {
            "LC" -> integratedPnInfoPrefs.getConsentVersionForLC()
            "PN" -> integratedPnInfoPrefs.getConsentVersionForPN()
            "TC" -> integratedPnInfoPrefs.getConsentVersionForTC()
            else -> {
                logW("getSavedConsentVersionByConsentType : should not be here. consentType=$consentType")
                ""
            }
        }
    }

    /**
     * Returns false for an unknown type and for an unset timestamp. Otherwise it returns true only
     * when the stored seconds are strictly earlier than now. For example, with completeTs 1000 and
     * a current time of 1000500 ms, curTsSec is 1000 and the result is false; at 1001000 ms it
     * becomes true.
     */
    private fun isPassedConsentCompleteTsFor(consentType: String): Boolean {
        val completeTs = when (consentType) {
            "LC" -> integratedPnInfoPrefs.getConsentCompleteTsForLC()
            "PN" -> integratedPnInfoPrefs.getConsentCompleteTsForPN()
            "TC" -> integratedPnInfoPrefs.getConsentCompleteTsForTC()
            else -> {
                logW("isPassedConsentCompleteTsFor : should not be here. consentType=$consentType")
                return false
            }
        }

        // 0L is the value initSavedConsentInfoFor writes, so it is treated as not set.
        return if (completeTs == 0L) {
            logI("isPassedConsentCompleteTsFor : completeTs is not set yet, so return false")
            false
        } else {
            // completeTs is kept in seconds
            val curTsSec = System.currentTimeMillis() / 1000L
            val isPassed = completeTs < curTsSec
            // The stored seconds are converted back to milliseconds here only for the log text.
            logI("isPassedConsentCompleteTsFor : complete=${DateTimeUtil.getDateTimeString(completeTs * 1000L)}, isPassed=$isPassed")
            isPassed
        }
    }

    @JvmStatic
    fun getAvailablePnVersion(): String {
        // Prefers the completed-or-agreed PN version and falls back to the current saved PN
        // version when it is empty. If both are empty, the result is "".
        val pnVerForAvailable = integratedPnInfoPrefs.getConsentVersionForCompletedOrAgreedPN()
        val pnVerForRequest = pnVerForAvailable.ifEmpty {
            integratedPnInfoPrefs.getConsentVersionForPN()
        }
        return pnVerForRequest
    }

    @JvmStatic
    fun getConsentTypeListToAgree(): List<String> {
        val consentTypeList = mutableListOf<String>()
        SaConsentTypeUtil.getSupportedConsentTypeList().forEach { consentType ->
            var shouldAdd = false
            when (consentType) {
                "LC" -> {
                    val savedLcVer = integratedPnInfoPrefs.getConsentVersionForLC()
                    shouldAdd = savedLcVer.isNotEmpty()
                }

                "PN" -> {
                    val curPnVer = integratedPnInfoPrefs.getConsentVersionForPN()
                    shouldAdd = curPnVer.isNotEmpty()
                }

                "TC" -> {
                    val savedTcVer = integratedPnInfoPrefs.getConsentVersionForTC()
                    shouldAdd = savedTcVer.isNotEmpty()
                }

                else -> {
                    logW("getConsentTypeListToAgree : should not be here. consentType=$consentType")
                }
            }

            if (shouldAdd) {
                consentTypeList.add(consentType)
            }
        }

        logI("getConsentTypeListToAgree : $consentTypeList")
        return consentTypeList
    }

    @JvmStatic
    fun getConsentIdListFrom(updatedConsentListToAgree: List<String>): List<Int> {
        val idSet = mutableSetOf<Int>()

        updatedConsentListToAgree.forEach { consentType ->
            when (consentType) {
                "LC" -> {
                    idSet.add(integratedPnInfoPrefs.getConsentParentIdForLC())
                    idSet.add(integratedPnInfoPrefs.getConsentIdForLC())
                }

                "TC" -> {
                    idSet.add(integratedPnInfoPrefs.getConsentParentIdForTC())
                    idSet.add(integratedPnInfoPrefs.getConsentIdForTC())
                }

                "PN" -> {
                    idSet.add(integratedPnInfoPrefs.getConsentParentIdForPN())
                    idSet.add(integratedPnInfoPrefs.getConsentIdForPN())
                }
            }
        }

        val idList = mutableListOf<Int>()
        idSet.forEach { id ->
            if (id > 0) {
                idList.add(id)
            }
        }
        return idList
    }

    @JvmStatic
    fun checkIsPassedConsentCompleteTsAndSetAgreedAsFalseIfPassed(): Boolean {
        var isAnyConsentChanged = false
        getConsentTypeListToAgree().forEach { consentType ->
            if (isPassedConsentCompleteTsFor(consentType)) {
                setIsConsentAgreed(consentType, false)
                isAnyConsentChanged = true
            }
        }
        return isAnyConsentChanged
    }

    @JvmStatic
    fun setAgreedAsTrueAndThenInitSavedConsentInfoForConsentListToAgree() {
        logI("setAgreedAsTrueAndThenInitSavedConsentInfoForConsentListToAgree")
        getConsentTypeListToAgree().forEach { consentType ->
            actionSetIsConsentAgreedAndInitSavedInfo(consentType, true)
        }
    }

    @JvmStatic
    fun setIsConsentAgreedForSupportedConsentTypeListAndInitSavedInfo(value: Boolean) {
        logI("setIsConsentAgreedForSupportedConsentTypeListAndInitSavedInfo : $value")
        SaConsentTypeUtil.getSupportedConsentTypeList().forEach { consentType ->
            actionSetIsConsentAgreedAndInitSavedInfo(consentType, value)
        }
    }

    @JvmStatic
    fun setIsConsentAgreedAndInitSavedInfo(consentTypeList: List<String>, value: Boolean) {
        logI("setIsConsentAgreedAndInitSavedInfo : consentTypeList=$consentTypeList, value=$value")

        consentTypeList.forEach { consentType ->
            actionSetIsConsentAgreedAndInitSavedInfo(consentType, value)
        }
    }

    @JvmStatic
    fun hasAnyNotAgreedConsent(): Boolean {
        var hasAnyNotAgreeConsent = false

        val consentTypeListToCheck = SaConsentTypeUtil.getSupportedConsentTypeList()
        if (consentTypeListToCheck.isNotEmpty()) {
            consentTypeListToCheck.forEach { consentType ->
                when (consentType) {
                    "LC" -> {
                        hasAnyNotAgreeConsent = !integratedPnInfoPrefs.getIsConsentAgreedForCompletedOrAgreedLC()
                    }

                    "PN" -> {
                        hasAnyNotAgreeConsent = !integratedPnInfoPrefs.getIsConsentAgreedForCompletedOrAgreedPN()
                    }

                    "TC" -> {
                        hasAnyNotAgreeConsent = !integratedPnInfoPrefs.getIsConsentAgreedForCompletedOrAgreedTC()
                    }

                    else -> {
                        hasAnyNotAgreeConsent = true
                        logW("hasAnyNotAgreedConsent : should not be here. consentType=$consentType")
                    }
                }

                if (hasAnyNotAgreeConsent) {
                    return true
                }
            }
        }

        return false
    }

    @JvmStatic
    fun hasAgreedToConsent(): Boolean {
        var hasAgreedAllConsent = true

        val consentTypeListToCheck: List<String> = SaConsentTypeUtil.getSupportedConsentTypeList()
        if (consentTypeListToCheck.isNotEmpty()) {
            consentTypeListToCheck.forEach { consentType ->
                when (consentType) {
                    "LC" -> {
                        hasAgreedAllConsent = integratedPnInfoPrefs.getIsConsentAgreedForCompletedOrAgreedLC()
                    }

                    "PN" -> {
                        hasAgreedAllConsent = integratedPnInfoPrefs.getIsConsentAgreedForCompletedOrAgreedPN()
                    }

                    "TC" -> {
                        hasAgreedAllConsent = integratedPnInfoPrefs.getIsConsentAgreedForCompletedOrAgreedTC()
                    }

                    else -> {
                        hasAgreedAllConsent = false
                        logW("hasAgreedToConsent : should not be here. consentType=$consentType")
                    }
                }

                if (!hasAgreedAllConsent) {
                    return false
                }
            }
        }

        return true
    }

    @JvmStatic
    fun isNeverReceivedPnInfoViaRequiredApiBefore(): Boolean {
        return (integratedPnInfoPrefs.getIsConsentAgreedForCompletedOrAgreedPN() == false
            && integratedPnInfoPrefs.getConsentVersionForCompletedOrAgreedPN() == ""
            && integratedPnInfoPrefs.getConsentVersionForPN() == "")
    }
}
