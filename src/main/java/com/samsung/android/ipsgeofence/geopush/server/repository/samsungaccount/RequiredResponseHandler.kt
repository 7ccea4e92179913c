/*
 * Processes the HTTP response that lists the consents the user still has to agree to, and decides
 * which callback Action to run. handleRequiredResponse is the only public entry. It checks the
 * HTTP code and stores the PN app key from the first PN item. It then filters the items down to a
 * mandatory list. If that list is empty, everything is treated as already agreed. Otherwise it
 * runs a fixed sequence: check PN history, mark absent types as agreed, handle LC, remap parent
 * ids, detect new versions, persist the list, then run a callback. The steps share state through
 * the IntegratedPnInfoPrefs and GeoPushInfoPrefs singletons and SaServerAPIsImpl, and later steps
 * read what earlier ones wrote.
 */
package com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount

import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil
import com.samsung.android.ipsgeofence.geopush.server.model.sa.SaRequiredRespModel
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoEncryptedPrefs
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil
import com.samsung.android.ipsgeofence.geopush.util.SaConsentTypeUtil
import io.reactivex.functions.Action
import java.net.HttpURLConnection
import retrofit2.Response

class RequiredResponseHandler {

    companion object {
        const val TAG = "[IPSA] RequiredResponseHandler"
    }

    /**
     * Captured once when the handler is constructed; several methods call
     * IntegratedPnInfoPrefs.getInstance() directly instead of using this field.
     */
    private var integratedPnInfoPrefs: IntegratedPnInfoPrefs = IntegratedPnInfoPrefs.getInstance()

    /**
     * Returns true at once if a non-zero pnAgreedHistory is already stored. Otherwise it first
     * makes sure a PN app key exists, then asks the agreed API and stores 1 or 2. It returns false
     * when the key stays empty or the lookup maps to 0, leaving the history at 0 so a later
     * response checks again.
     */
    private fun checkAgreedHistoryOnlyForPN(pnItemToAgree: SaRequiredRespModel) : Boolean {
        if (integratedPnInfoPrefs.pnAgreedHistory != 0) { // already done before
            LogUtil.i(TAG, "checkAgreedHistoryOnlyForPN : already checked before")
            return true
        }
        LogUtil.i(TAG, "checkAgreedHistoryOnlyForPN")
        var currentPnAppKey = IntegratedPnInfoEncryptedPrefs.getInstance().pnAppKey
        // With no stored key, the key is taken from the PN item being agreed, and the prefs are
        // read again to see whether the save produced one.
        if (currentPnAppKey == "") {
            retrievePnAppKeyFromAndThenSaveIt(pnItemToAgree)
            currentPnAppKey = IntegratedPnInfoEncryptedPrefs.getInstance().pnAppKey
        }
        if (currentPnAppKey == "") {
            LogUtil.e(TAG,"checkAgreedHistoryOnlyForPN : pnAppKey is empty")
            return false
        }
        // hasAgreedBeforeForPN yields 0, 1 or 2; only a non-zero value counts as a completed check
        // and is persisted.
        val hasAgreedBeforeForPN = hasAgreedBeforeForPN()
        if (hasAgreedBeforeForPN != 0) {
            integratedPnInfoPrefs.pnAgreedHistory = hasAgreedBeforeForPN
        } else {
            return false
        }
        return true
    }

    /**
     * Applies only in LC-needed countries. If the mandatory list has no LC item, LC is marked
     * agreed so it does not hold the user back; otherwise nothing changes here.
     */
    private fun checkLcConsentIsAgreedInNeededCountry(consentListToAgree: List<SaRequiredRespModel>) {
        if (! IntegratedPnInfoPrefs.getInstance().isLcNeededCountry) {
            return
        }
        var hasRequiredLcConsent = false
        for (consent in consentListToAgree) {
            if (consent.type == "LC") {
                hasRequiredLcConsent = true
                break
            }
        }
        if (! hasRequiredLcConsent) {
            LogUtil.i(TAG, "checkIsNoNeedToRequestLcConsent : lcNeededCountry but no required LC, set LC consent as agreed.")
            IntegratedPnInfoPrefs.getInstance().isConsentAgreedForCompletedOrAgreedLC = true
        }
    }

    /**
     * Returns false only when the PN history could not be determined, which makes
     * handleRequiredResponse skip every later step. With no PN item, PN is treated as agreed. With
     * a PN item and an earlier opt-in that is not a re-consent, the PN state is reset and the
     * deregister action runs.
     */
    private fun checkPnConsentFirst(consentListToAgree: List<SaRequiredRespModel>,
                                    actionDeregisterGeopush: Action
    ): Boolean {
        val pnItemToAgree = getPnItemFrom(consentListToAgree)
        if (pnItemToAgree == null) {
            handlePnToAgreeDoesNotExist()
        } else {
            LogUtil.i(TAG, "checkPnConsentFirst : has PN to agree. itemToAgree=$pnItemToAgree")
            if (! checkAgreedHistoryOnlyForPN(pnItemToAgree)) {
                LogUtil.w(TAG, "checkPnConsentFirst : couldn't check PN agreed history normally")
                return false
            }
            if (isNotAgreedBeforeButOptedIn()) {
                initPnAgreedInfoAndOptOutVisitIn(actionDeregisterGeopush)
            }
        }
        return true
    }

    /**
     * Looks through the registered consents for this item and takes the first one whose version
     * equals the item's version. The item's id is overwritten in place, so saveConsentListToAgree
     * later stores the replaced id. With no match, the id stays as received.
     */
    private fun findRealConsentIdAndThenReplaceIt(consentItemToAgree: SaRequiredRespModel) {
        val registeredList = getRegisteredList(consentItemToAgree)
        var foundItem : SaRequiredRespModel? = null
        for (registeredItem in registeredList) {
            if (registeredItem.version.equals(consentItemToAgree.version)) {
                foundItem = registeredItem
                break
            }
        }
        if (foundItem != null) {
            LogUtil.w(TAG, "findRealConsentIdAndThenReplaceIt : Change id " +
                    consentItemToAgree.id + " -> ${foundItem.id} for " + consentItemToAgree.type + " " + consentItemToAgree.version)
            consentItemToAgree.id = foundItem.id
        }
    }

    /**
     * Keeps only supported, mandatory items. If none of the kept items has passed its publish
     * timestamp, an empty list is returned, which the caller treats as all agreed. Example: two
     * mandatory items both before their publish time give an empty result. An empty filtered list
     * also yields empty, since isNoItemPassedPublishTs returns true for it.
     */
    private fun getMandatoryConsentListToAgreeFrom(saRequiredRespModels: Array<SaRequiredRespModel>) : List<SaRequiredRespModel> {
        val filteredList: ArrayList<SaRequiredRespModel> = ArrayList()
        for (item in saRequiredRespModels) {
            if (isSupportedAndMandatoryConsentToAgree(item)) {
                filteredList.add(item)
            }
        }
        val methodResultList = filteredList.toList()
        LogUtil.iv(TAG, "getMandatoryConsentListToAgreeFrom : mandatoryConsentListToAgree size=${methodResultList.size}",
                methodResultList.toString())
        val isNoItemPassedPublishTimestamp = isNoItemPassedPublishTs(methodResultList)
        return if (isNoItemPassedPublishTimestamp) {
            emptyList()
        } else {
            methodResultList
        }
    }

    /**
     * Saves the version of the last agreed PN consent as the completed/agreed PN version. It stops
     * silently if the app key check fails, if the last agreed id is 0 or negative, or if the
     * fetched version is null or empty.
     */
    private fun getPnConsentWithLastAgreedConsentIdAndThenSaveConsentVersion() {
        if (! SaServerAPIsImpl.getInstance().checkAndUpdatePnAppKeyUsingConsentApi()) {
            return
        }
        val lastAgreedPnId = SaServerAPIsImpl.getInstance().getLastAgreedConsentIdUsingAgreedApi("PN")
        LogUtil.i(TAG, "getPnConsentWithLastAgreedConsentIdAndThenSaveConsentVersion : lastAgreedPnId=$lastAgreedPnId")
        if (lastAgreedPnId <= 0) {
            return
        }
        val consentInfo = SaServerAPIsImpl.getInstance().getConsentInfoByConsentId(lastAgreedPnId)
        if (consentInfo != null) {
            val consentVersion = consentInfo.version
            if (consentVersion != null && consentVersion.isNotEmpty()) {
                this.integratedPnInfoPrefs.consentVersionForCompletedOrAgreedPN =
                    consentVersion
            }
        }
    }

    /**
     * Only the first PN item is used; any later PN items are ignored.
     */
    private fun getPnItemFrom(consentListToAgree: List<SaRequiredRespModel>) : SaRequiredRespModel? {
        var pnItemToAgree: SaRequiredRespModel? = null
        for (item in consentListToAgree) {
            if (item.type == "PN") {
                pnItemToAgree = item
                break
            }
        }
        return pnItemToAgree
    }

    /**
     * Remaps ids only for items whose version differs from the saved one for their type and whose
     * parentId is positive; all other items keep their received id.
     */
    private fun getRealConsentIdForItemsWhichHaveParentId(consentListToAgree: List<SaRequiredRespModel>) {
        LogUtil.i(TAG, "getRealConsentIdForItemsWhichHaveParentId")
        for (item in consentListToAgree) {
            if (isNotSameWithSavedVersionAndHasValidParentId(item)) {
                findRealConsentIdAndThenReplaceIt(item)
            }
        }
    }

    /**
     * A null result becomes an empty array, so callers' loops simply find nothing.
     */
    private fun getRegisteredList(consentItem: SaRequiredRespModel) : Array<SaRequiredRespModel> {
        return SaServerAPIsImpl.getInstance()
            .getRegisteredConsent(consentItem) ?: emptyArray()
    }

    /**
     * Used when the server reports nothing left to agree. If the app key check fails, it returns
     * without running the callback. If any consent is still stored as not agreed, every supported
     * type is marked agreed, the PN history is set to 2 and the PN version is saved. LC info is
     * then saved unless LC checking is switched off. The auth-server callback runs last.
     */
    private fun handleAllConsentAreAlreadyAgreedInCMS(actionToCheckAuthServerIfNeeded: Action) {
        LogUtil.i(TAG,"handleAllConsentAreAlreadyAgreedInCMS : no consent to agree -> " +
                "This means already \"Agreed\" for all consent")
        if (! SaServerAPIsImpl.getInstance().checkAndUpdatePnAppKeyUsingConsentApi()) {
            return
        }
        if (IntegratedConsentInfoUtil.hasAnyNotAgreedConsent()){
            IntegratedConsentInfoUtil.setIsConsentAgreedForSupportedConsentTypeListAndInitSavedInfo(true)
            // 2 is the value hasAgreedBeforeForPN returns when a positive last agreed PN id
            // exists.
            integratedPnInfoPrefs.pnAgreedHistory = 2
            getPnConsentWithLastAgreedConsentIdAndThenSaveConsentVersion()
        }
        if (! integratedPnInfoPrefs.isNoNeedToCheckLC) {
            saveLastAgreedLcConsentInfo()
        }
        runAction(actionToCheckAuthServerIfNeeded)
    }

    /**
     * Returns whether the consent notification should be shown. A new or updated item clears the
     * last display time and the UI-displayed flag, and the result is true. If the UI was shown
     * before and nothing is new, the result is false and the user is regarded as not yet agreed.
     * It compares against stored ids, so it has to run before saveConsentListToAgree overwrites
     * them.
     */
    private fun handleNewOrUpdatedConsentToAgree(consentListToAgree: List<SaRequiredRespModel>) : Boolean {
        var needToDisplayConsentNoti = true
        val hasNewOrUpdatedConsentToAgree = hasNewOrUpdatedConsentToAgree(consentListToAgree)
        if (hasNewOrUpdatedConsentToAgree) {
            LogUtil.i(TAG, "handleNewOrUpdatedConsentToAgree : has new or updated consent version")
            GeoPushInfoPrefs.getInstance().consentNotiLastDisplayedTime = 0
        }
        if (integratedPnInfoPrefs.isConsentUiDisplayedBefore) {
            if (hasNewOrUpdatedConsentToAgree) {
                integratedPnInfoPrefs.isConsentUiDisplayedBefore = false
            } else {
                LogUtil.w(TAG, "handleNewOrUpdatedConsentToAgree : Consent UI for this version has displayed before."
                        + " So it does not display consent noti. & consent UI, and regards it as user-has-not-agreed yet.")
                needToDisplayConsentNoti = false
            }
        }
        return needToDisplayConsentNoti
    }

    /**
     * With no PN item left to agree, PN is treated as agreed. History 2 and the agreed flag are
     * written only if PN was not already marked agreed, so repeated responses do not refetch the
     * version.
     */
    private fun handlePnToAgreeDoesNotExist() {
        LogUtil.w(TAG, "handlePnToAgreeDoesNotExist : doesn't have PN to agree")
        if (! integratedPnInfoPrefs.isConsentAgreedForCompletedOrAgreedPN) {
            integratedPnInfoPrefs.pnAgreedHistory = 2
            integratedPnInfoPrefs.isConsentAgreedForCompletedOrAgreedPN = true
            getPnConsentWithLastAgreedConsentIdAndThenSaveConsentVersion()
        }
    }

    /**
     * Maps the last agreed PN id to a history value. -1 becomes 0, which the caller treats as a
     * failed check. 0 becomes 1, and any other id becomes 2. Example: id 57 gives 2.
     */
    private fun hasAgreedBeforeForPN(): Int {
        var hasAgreedBefore: Int
        val lastAgreedPnId =
            SaServerAPIsImpl.getInstance().getLastAgreedConsentIdUsingAgreedApi("PN")
        hasAgreedBefore = when (lastAgreedPnId) {
            -1 -> {
                0
            }
            0 -> {
                1
            }
            else -> {
                2
            }
        }
        return hasAgreedBefore
    }

    /**
     * The list must not be null, because the !! throws. Items with a null type or a type other
     * than PN, TC or LC are skipped. An item counts as new when no id is saved for its type or its
     * id is larger. Example: saved TC id 40, received 45 gives true. Returns at the first new
     * item.
     */
    private fun hasNewOrUpdatedConsentToAgree(consentListToAgree: List<SaRequiredRespModel>?): Boolean {
        for (item in consentListToAgree!!) {
            var isNewOrUpdated = false
            val consentType = item.type ?: continue
            var savedConsentId = 0
            when (consentType) {
                "PN" -> {
                    savedConsentId = integratedPnInfoPrefs.consentIdForPN
                }
                "TC" -> {
                    savedConsentId = integratedPnInfoPrefs.consentIdForTC
                }
                "LC" -> {
                    savedConsentId = integratedPnInfoPrefs.consentIdForLC
                }
                else -> continue
            }
            if (savedConsentId == 0 || item.id > savedConsentId) {
                isNewOrUpdated = true
            }

            LogUtil.i(TAG, "hasNewOrUpdatedConsentToAgree : saved id=$savedConsentId / received=${item.id} for $consentType, ${item.version} : new or updated ? $isNewOrUpdated")

            if (isNewOrUpdated) {
                return true
            }
        }
        return false
    }

    /**
     * Resets PN to not agreed and copies the pending PN version into the completed version.
     * Availability moves to PN_NOT_SHOWN_YET unless the user explicitly disagreed, in which case
     * PN_DISAGREED is kept. Then the deregister action runs.
     */
    private fun initPnAgreedInfoAndOptOutVisitIn(actionDeregisterGeopush: Action) {
        LogUtil.i(TAG, "initPnAgreedInfoAndOptOutVisitIn")
        integratedPnInfoPrefs.isConsentAgreedForCompletedOrAgreedPN = false
        integratedPnInfoPrefs.consentVersionForCompletedOrAgreedPN =
            integratedPnInfoPrefs.consentVersionForPN
        if (GeoPushInfoPrefs.getInstance().gpAvailability != GeoPushInfoPrefs.GeoPushAvailability.PN_DISAGREED) {
            GeoPushInfoPrefs.getInstance().gpAvailability =
                GeoPushInfoPrefs.GeoPushAvailability.PN_NOT_SHOWN_YET
        }
        runAction(actionDeregisterGeopush)
    }

    /**
     * The list must not be null, because the !! throws. Returns true when the list is empty or
     * when no item has passed its publish timestamp, and stops at the first item that has.
     */
    private fun isNoItemPassedPublishTs(supportedRequiredRespModelList: List<SaRequiredRespModel>?) : Boolean {
        var isNoItemPassedPublishTs = true
        val instance = SaServerAPIsImpl.getInstance()
        for (item in supportedRequiredRespModelList!!) {
            if (instance.isPassedPublishTs(item)) {
                isNoItemPassedPublishTs = false
                break
            }
        }
        LogUtil.w(TAG, "isNoItemPassedPublishTs : $isNoItemPassedPublishTs")
        return isNoItemPassedPublishTs
    }

    /**
     * True when PN is stored as agreed while the re-consent flag is off.
     */
    private fun isNotAgreedBeforeButOptedIn(): Boolean {
        return (!integratedPnInfoPrefs.isReConsent) && integratedPnInfoPrefs.isConsentAgreedForCompletedOrAgreedPN
    }

    /**
     * True only when both hold: the item's version differs from the version saved for its type,
     * and parentId is greater than 0.
     */
    private fun isNotSameWithSavedVersionAndHasValidParentId(consentItemToAgree: SaRequiredRespModel): Boolean {
        return (!consentItemToAgree.version.equals(
            IntegratedConsentInfoUtil.getSavedConsentVersionByConsentType(
                consentItemToAgree.type
            )
        )
                ) && consentItemToAgree.parentId > 0
    }

    /**
     * The last agreed PN id is fetched again for every item checked. With a positive id, the item
     * counts as already agreed unless this item's registered list holds a qualifying PN entry.
     * That entry must be mandatory, have a larger id, a status starting with "A" and a non-empty
     * app key.
     */
    private fun isSupportedAndMandatoryConsentToAgree(saRequiredRespModel: SaRequiredRespModel): Boolean
    {
        var agreedBefore = false
        var existsNotAgreed = true
        val instance = SaServerAPIsImpl.getInstance()

        val lastAgreedPnId = instance.getLastAgreedConsentIdUsingAgreedApi("PN")
        if (lastAgreedPnId > 0) { // whether PN was agreed by user before or not
            agreedBefore = true
            existsNotAgreed = false
            val registeredList = getRegisteredList(saRequiredRespModel)
            for (item in registeredList) { // if there is a PN item which is not agreed & mandatory
                if (item.isMandatory && item.id > lastAgreedPnId && item.status.startsWith("A")
                ) {
                    val pnAppKey: String = item.appKey
                    if (pnAppKey.isNotEmpty() && item.type == "PN") {
                        existsNotAgreed = true
                        break
                    }
                }
            }
        }

        // An LC item in an LC-needed country is always kept, whatever the PN history.
        val isLcConsentForLcNeededCountry = saRequiredRespModel.type == "LC"
                && IntegratedPnInfoPrefs.getInstance().isLcNeededCountry

        // Example: the last agreed PN id is 120, and the registered list has a mandatory "A" PN
        // entry with id 130 and a key. Then existsNotAgreed is true and a supported item is kept.
        // With a last agreed id of 0 or -1, any supported type is kept.
        val methodResult = isLcConsentForLcNeededCountry || (SaConsentTypeUtil.getSupportedConsentTypeList().contains(saRequiredRespModel.type) && (! agreedBefore || existsNotAgreed))
        LogUtil.iv(TAG, "isSupportedAndMandatoryConsent : agreedBefore/existsNotAgreed/supported : "
                + "$lastAgreedPnId/$existsNotAgreed/${SaConsentTypeUtil.getSupportedConsentTypeList().contains(saRequiredRespModel.type)} for id ${saRequiredRespModel.id}",
                saRequiredRespModel.toString())
        return methodResult
    }

    /**
     * For pnType 1, when LC is the only item, the LC notification time is cleared and the LC
     * action runs, ignoring needToDisplayConsentNoti. Otherwise the user-consent action runs only
     * when the notification is needed, and with neither case no action runs.
     */
    private fun performConsentAction(consentListToAgree: List<SaRequiredRespModel>,
                                     needToDisplayConsentNoti: Boolean,
                                     actionToPerformWhenUserConsentIsNeeded: Action,
                                     actionToPerformWhenLcConsentIsNeededForUnifiedConsentCountry: Action
    ) {
        if (IntegratedPnInfoPrefs.getInstance().pnType == 1
            && consentListToAgree.size == 1
            && consentListToAgree[0].type == "LC") {
            GeoPushInfoPrefs.getInstance().lcConsentNotiLastDisplayedTime = 0
            runAction(actionToPerformWhenLcConsentIsNeededForUnifiedConsentCountry)
        } else if (needToDisplayConsentNoti) {
            runAction(actionToPerformWhenUserConsentIsNeeded)
        }
    }

    /**
     * Its only caller passes the item returned by getPnItemFrom, which is always of type PN.
     */
    private fun retrievePnAppKeyFromAndThenSaveIt(pnItemToAgree: SaRequiredRespModel) {
        if (pnItemToAgree.type != "PN") {
            LogUtil.w(TAG, "retrievePnAppKeyFromAndThenSaveIt : it is not PN consent. $pnItemToAgree")
        } else {
            SaServerAPIsImpl.getInstance()
                .setPnAppKeyAndPnType(pnItemToAgree.appKey)
        }
    }

    /**
     * An exception thrown by the callback is logged and swallowed, so the calling method continues
     * with its next step.
     */
    private fun runAction(action: Action) {
        try {
            action.run()
        } catch (actionException: Exception) {
            LogUtil.i(TAG, "runAction : exception")
            actionException.printStackTrace()
        }
    }

    /**
     * Each of PN, LC and TC is updated only when the received version differs from the stored one.
     * An unchanged version keeps the stored id, parent id, complete timestamp, URI and check time.
     */
    private fun saveConsentListToAgree(consentListToAgree: List<SaRequiredRespModel>) {
        LogUtil.i(TAG, "saveConsentListToAgree : " + consentListToAgree.size)
        for (item in consentListToAgree) {
            when (item.type) { // consentListToAgree : support only 3 consent items(PN/TC/LC)
                "PN" -> {
                    if (item.version != integratedPnInfoPrefs.consentVersionForPN) {
                        integratedPnInfoPrefs.consentIdForPN = item.id
                        integratedPnInfoPrefs.consentParentIdForPN = item.parentId
                        integratedPnInfoPrefs.consentVersionForPN = item.version
                        integratedPnInfoPrefs.consentCompleteTsForPN = item.complete
                        integratedPnInfoPrefs.consentUriForPN = item.uri
                        integratedPnInfoPrefs.consentUriLastCheckedTimeForPN =
                            System.currentTimeMillis()
                    }
                }
                "LC" -> {
                    if (item.version != integratedPnInfoPrefs.consentVersionForLC) {
                        integratedPnInfoPrefs.consentIdForLC = item.id
                        integratedPnInfoPrefs.consentParentIdForLC = item.parentId
                        integratedPnInfoPrefs.consentVersionForLC = item.version
                        integratedPnInfoPrefs.consentCompleteTsForLC = item.complete
                        // For pnType 2, a fixed URI is stored instead of the item's URI.
                        integratedPnInfoPrefs.consentUriForLC =
                            if (integratedPnInfoPrefs.pnType == 2)
                                "https://static.legal.example/contents/legal/kor/kor/locationinfortnc.html"
                            else item.uri
                        integratedPnInfoPrefs.consentUriLastCheckedTimeForLC =
                            System.currentTimeMillis()
                    }
                }
                "TC" -> {
                    if (item.version != integratedPnInfoPrefs.consentVersionForTC) {
                        integratedPnInfoPrefs.consentIdForTC = item.id
                        integratedPnInfoPrefs.consentParentIdForTC = item.parentId
                        integratedPnInfoPrefs.consentVersionForTC = item.version
                        integratedPnInfoPrefs.consentCompleteTsForTC = item.complete
                        integratedPnInfoPrefs.consentUriForTC = item.uri
                        integratedPnInfoPrefs.consentUriLastCheckedTimeForTC =
                            System.currentTimeMillis()
                    }
                }
                else -> {
                    LogUtil.w(TAG, "saveConsentListToAgree : should not be here. $item")
                }
            }
        }
    }

    /**
     * Unlike saveConsentListToAgree, it overwrites the LC fields without comparing versions. If
     * the consent info lookup returns null, nothing is saved and LC is not marked agreed.
     */
    private fun saveLastAgreedLcConsentInfo() {
        val instance = SaServerAPIsImpl.getInstance()
        val lastLcId = instance.getLastAgreedConsentIdUsingAgreedApi("LC")
        val lastLcItem = instance.getConsentInfoByConsentId(lastLcId)
        if (lastLcItem == null) {
            LogUtil.e(TAG, "saveLastAgreedLcConsentInfo : last LC Consent Item is null, cannot save")
            return
        }

        // Save consent
        integratedPnInfoPrefs.consentIdForLC = lastLcItem.id
        integratedPnInfoPrefs.consentParentIdForLC = lastLcItem.parentId
        integratedPnInfoPrefs.consentVersionForLC = lastLcItem.version
        integratedPnInfoPrefs.consentCompleteTsForLC = lastLcItem.complete
        integratedPnInfoPrefs.consentUriForLC = if (integratedPnInfoPrefs.pnType == 2)
            "https://static.legal.example/contents/legal/kor/kor/locationinfortnc.html"
        else lastLcItem.uri
        integratedPnInfoPrefs.consentUriLastCheckedTimeForLC = System.currentTimeMillis()

        // Save agreed information
        integratedPnInfoPrefs.isConsentAgreedForCompletedOrAgreedLC = true
    }

    /**
     * Marks as agreed every supported type not in the mandatory list, except types starting with
     * "PN". PN is handled by checkPnConsentFirst instead. Example: supported PN, TC and LC with
     * only PN in the list marks TC and LC agreed.
     */
    private fun setIsConsentAgreedAsTrueForNotIn(consentListToAgree: List<SaRequiredRespModel>) {
        LogUtil.i(TAG, "setIsConsentAgreedAsTrueForNotIn")
        val listToAgreeConsentTypeList : ArrayList<String?> = ArrayList(consentListToAgree.size)
        for (item in consentListToAgree) {
            listToAgreeConsentTypeList.add(item.type)
        }
        val listToAgreeConsentTypeListWithoutNull = listToAgreeConsentTypeList.toList()
        val notInListToAgreeConsentTypeList : ArrayList<String> = ArrayList()
        for (item in SaConsentTypeUtil.getSupportedConsentTypeList()) {
            if (!item.startsWith("PN")
                && !listToAgreeConsentTypeListWithoutNull.contains(item)) {
                notInListToAgreeConsentTypeList.add(item)
            }
        }
        IntegratedConsentInfoUtil.setIsConsentAgreedAndInitSavedInfo(notInListToAgreeConsentTypeList.toList(), true)
    }

    /**
     * Handles codes other than 200 and 204 by logging the error body only; nothing is stored. A
     * 204 or a null body means all agreed. An empty array returns without running any callback. A
     * false result from checkPnConsentFirst ends processing after the PN check.
     */
    @Throws(Exception::class)
    fun handleRequiredResponse(response: Response<Array<SaRequiredRespModel>>,
                               actionToPerformWhenUserConsentIsNeeded: Action,
                               actionToPerformWhenLcConsentIsNeededForUnifiedConsentCountry: Action,
                               actionToCheckAuthServerIfNeeded: Action,
                               actionDeregisterGeopush: Action
    ) {
        LogUtil.iv(TAG, "handleRequiredResponse : HTTP code=" + response.code(), "requiredResponse=" + response)

        if ( (response.code() != HttpURLConnection.HTTP_OK) && (response.code() != HttpURLConnection.HTTP_NO_CONTENT) ) {
            val errorMessage = response.errorBody()
            LogUtil.w(TAG, "handleRequiredResponse : error=" + errorMessage?.string())
        } else {
            // The last check time is recorded for 200 and 204 only, before the body is examined.
            GeoPushInfoPrefs.getInstance().integratedConsentLastCheckedTime = System.currentTimeMillis()
            val saRequiredRespModels = response.body()
            if (saRequiredRespModels == null || response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                LogUtil.i(TAG, "handleRequiredResponse : response "
                        + if (saRequiredRespModels == null) "body is null" else "code is 204")
                handleAllConsentAreAlreadyAgreedInCMS(actionToCheckAuthServerIfNeeded)
                return
            } else if (saRequiredRespModels.isEmpty()) {
                LogUtil.w(TAG, "handleRequiredResponse : saRequiredRespModels is empty")
                return
            }
            // The PN app key is stored from the first PN item even when that item is later
            // filtered out as not mandatory.
            var pnConsent: SaRequiredRespModel? = null
            for (item in saRequiredRespModels) {
                if (item.type == "PN") {
                    pnConsent = item // notice that it saves PN App Key not depending on mandatory
                    break
                }
            }
            pnConsent?.let {
                SaServerAPIsImpl.getInstance()
                    .setPnAppKeyAndPnType(it.appKey)
            }
            val consentListToAgree: List<SaRequiredRespModel> = getMandatoryConsentListToAgreeFrom(saRequiredRespModels)
            if (consentListToAgree.isEmpty()) {
                LogUtil.w(TAG, "handleRequiredResponse : consentListToAgree is empty")
                handleAllConsentAreAlreadyAgreedInCMS(actionToCheckAuthServerIfNeeded)
                return
            }

            // The order matters. Absent types are marked before LC handling. Ids are remapped
            // before the new-version test. That test reads the stored ids before they are saved.
            // The complete-timestamp check and the callback run only after saving.
            if (checkPnConsentFirst(consentListToAgree, actionDeregisterGeopush)) {
                setIsConsentAgreedAsTrueForNotIn(consentListToAgree)
                checkLcConsentIsAgreedInNeededCountry(consentListToAgree)
                getRealConsentIdForItemsWhichHaveParentId(consentListToAgree)
                val needToDisplayConsentNoti = handleNewOrUpdatedConsentToAgree(consentListToAgree)

                saveConsentListToAgree(consentListToAgree)
                IntegratedConsentInfoUtil.printSavedIdAndVersionForSupportedConsentTypeList()
                GeoPushInitUtil.getInstance().checkIsPassedConsentCompleteTsAndPerformOptOutIfNecessary(true)
                performConsentAction(consentListToAgree, needToDisplayConsentNoti,
                        actionToPerformWhenUserConsentIsNeeded,
                        actionToPerformWhenLcConsentIsNeededForUnifiedConsentCountry)
            }
        }
    }

}
