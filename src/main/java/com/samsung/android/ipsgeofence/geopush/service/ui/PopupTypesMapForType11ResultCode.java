/*
 * Maps server result codes, plus the ordinals of five permission and location popup types, to the
 * popup shown for them. The map is filled once in the constructor. containsKey and get are plain
 * lookups that autobox the int code, and get returns null for an unmapped code.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import java.util.HashMap;
import java.util.Map;

class PopupTypesMapForType11ResultCode {
    private final Map<Integer, PopupType> popupTypesMap;

    /**
     * Not every popup type has a key here. SA_INVALID_VERSION, SA_SIGNIN_REQUEST,
     * NETWORK_DISCONNECTED and the roaming types are never returned from this map.
     */
    public PopupTypesMapForType11ResultCode() {
        popupTypesMap = new HashMap<>();
        popupTypesMap.put(3001, PopupType.SA_NEWSLETTER_RECEPTION_REQUEST);
        popupTypesMap.put(3005, PopupType.SA_CUSTOMIZED_SERVICE_REQUEST);
        popupTypesMap.put(3002, PopupType.GEOPUSH_APP_UPDATE_REQUEST);
        popupTypesMap.put(3009, PopupType.SA_RUBIN_REQUEST);
        popupTypesMap.put(3007, PopupType.SA_RUBIN_LOCATION_REQUEST);
        popupTypesMap.put(3008, PopupType.SA_CUSTOMIZED_ADS_REQUEST);
        popupTypesMap.put(3010, PopupType.SA_ENHANCED_PERSONALIZATION_REQUEST);
        popupTypesMap.put(3012, PopupType.SA_DATA_PROCESSING_AND_SHARING_REQUEST);

        popupTypesMap.put(3011, PopupType.AGREE_TO_INTEGRATED_PN_REQUEST);

        popupTypesMap.put(3000, PopupType.UNSUPPORTED_MCC_MNC);
        popupTypesMap.put(3006, PopupType.UNSUPPORTED_DEVICE);

        popupTypesMap.put(3101, PopupType.GATEKEEPER_RESTRICTION_OF_PROCESSING_TICKET_IS_REQUESTED);
        popupTypesMap.put(3013, PopupType.UNDER_AGE_LIMIT);
        popupTypesMap.put(3014, PopupType.PROCESSING_LEAVE_SERVICE);
        popupTypesMap.put(3015, PopupType.UNSUPPORTED_ID_TYPE);

        popupTypesMap.put(3021, PopupType.AGREE_TO_LC_REQUEST);

        // Each 999x code selects a NOT_AVAILABLE type whose extra value is a distinct error code
        // string. Insertion order has no effect in a HashMap.
        popupTypesMap.put(9999, PopupType.NOT_AVAILABLE_BECAUSE_OF_BACKOFF_TIMER);
        popupTypesMap.put(9998, PopupType.NOT_AVAILABLE_BECAUSE_OF_REQUEST_MODEL);
        popupTypesMap.put(9996, PopupType.NOT_AVAILABLE_BECAUSE_OF_RESPONSE_EMPTY);
        popupTypesMap.put(9997, PopupType.NOT_AVAILABLE_BECAUSE_OF_RESPONSE_CODE_NOT_SUCCESS);
        popupTypesMap.put(4000, PopupType.UNKNOWN_ERROR);

        // These keys are enum ordinals, currently 20 to 24, so they stay clear of the 3000 and
        // 9000 ranges above. A later put with an equal key would replace the earlier entry, and
        // reordering PopupType changes these keys.
        popupTypesMap.put(PopupType.BACKGROUND_LOCATION_PERMISSION_DENIED.ordinal(), PopupType.BACKGROUND_LOCATION_PERMISSION_DENIED);
        popupTypesMap.put(PopupType.FINE_LOCATION_PERMISSION_DENIED.ordinal(), PopupType.FINE_LOCATION_PERMISSION_DENIED);
        popupTypesMap.put(PopupType.BACKGROUND_AND_FINE_LOCATION_PERMISSION_DENIED.ordinal(), PopupType.BACKGROUND_AND_FINE_LOCATION_PERMISSION_DENIED);

        popupTypesMap.put(PopupType.DEVICE_LOCATION_SETTING_OFFED.ordinal(), PopupType.DEVICE_LOCATION_SETTING_OFFED);

        popupTypesMap.put(PopupType.NOTIFICATION_PERMISSION_DENIED.ordinal(), PopupType.NOTIFICATION_PERMISSION_DENIED);
    }

    public boolean containsKey(int resultCode) {
        return popupTypesMap.containsKey(resultCode);
    }

    public PopupType get(int resultCode) {
        return popupTypesMap.get(resultCode);
    }
}
