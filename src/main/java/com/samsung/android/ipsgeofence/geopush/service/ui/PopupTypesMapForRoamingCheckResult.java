/*
 * Maps roaming-check result codes 2 to 6, one each, to the five CHECK_ROAMING_RESULT popup types.
 * The map is filled once in the constructor and only read afterwards.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import java.util.HashMap;
import java.util.Map;

class PopupTypesMapForRoamingCheckResult {
    private final Map<Integer, PopupType> popupTypesMapForRoamingCheckResult;

    public PopupTypesMapForRoamingCheckResult() {
        popupTypesMapForRoamingCheckResult = new HashMap<>();
        popupTypesMapForRoamingCheckResult.put(2, PopupType.CHECK_ROAMING_RESULT_ROAMING);
        popupTypesMapForRoamingCheckResult.put(3, PopupType.CHECK_ROAMING_RESULT_NO_SIM_CARD);
        popupTypesMapForRoamingCheckResult.put(4, PopupType.CHECK_ROAMING_RESULT_TEST_NETWORK);
        popupTypesMapForRoamingCheckResult.put(5, PopupType.CHECK_ROAMING_RESULT_TEMPORARY_UNAVAILABLE);
        popupTypesMapForRoamingCheckResult.put(6, PopupType.CHECK_ROAMING_RESULT_SIM_CARD_ERROR);
    }

    public boolean containsKey(int resultCode) {
        return popupTypesMapForRoamingCheckResult.containsKey(resultCode);
    }

    /**
     * Returns null for any code without an entry, such as 0 or 1, so containsKey can be checked
     * first.
     */
    public PopupType get(int resultCode) {
        return popupTypesMapForRoamingCheckResult.get(resultCode);
    }
}
