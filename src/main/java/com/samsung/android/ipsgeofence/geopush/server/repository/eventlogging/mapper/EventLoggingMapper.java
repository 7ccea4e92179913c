/*
 * Converts one recorded EventLoggingData entry, together with carrier and device values supplied
 * by the caller, into the PromotionEventLoggingReqModel sent to the server, with the location
 * fields nested in a PromotionEventLoggingLocInfo. Private static helpers normalise the values on
 * the way: empty ids become "Unknown", the numeric location source becomes a text label, and the
 * carrier MNC string becomes an int.
 */
package com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.mapper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.server.model.eventLogging.PromotionEventLoggingLocInfo;
import com.samsung.android.ipsgeofence.geopush.server.model.eventLogging.PromotionEventLoggingReqModel;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingData;

public class EventLoggingMapper {
    private static final String TAG = "[IPSA] EventLoggingMapper";

    /**
     * Throwing here stops the class from being instantiated even through reflection, so only its
     * static methods are used.
     */
    private EventLoggingMapper() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either becomes "Unknown" while any
     * other string, including blanks like " ", passes through unchanged.
     */
    private static String transformDefaultIdIfEmpty(String eventLoggingData) {
        return TextUtils.isEmpty(eventLoggingData)
                ? "Unknown"
                : eventLoggingData;
    }

    private static @NonNull
    String transformLocSource(int locSource) {
        String ret;
        // Only 1, 2 and 3 have labels; 0, negatives and any other value report "Unknown", so the
        // result is never null.
        switch (locSource){
            case 1:
                ret = "CPP";
                break;
            case 2:
                ret = "PassiveNLP";
                break;
            case 3:
                ret = "ActiveNLP";
                break;
            default:
                ret = "Unknown";
                break;
        }
        return ret;
    }

    /**
     * Null and unparsable text both give 0, and the parse failure is only logged; for example "05"
     * becomes 5 (leading zeros are lost) and "5a" becomes 0.
     */
    private static int transformMnc(@Nullable String mnc) {
        if (mnc == null) {
            return 0;
        }

        try {
            return Integer.parseInt(mnc);
        } catch (NumberFormatException e) {
            LogUtil.d(TAG, "NumberFormatException : "+e.getMessage());
        }
        return 0;
    }

    public static PromotionEventLoggingReqModel transformToPromotionEvent(
            @NonNull EventLoggingData eventLoggingDataRaw,
            String mcc,
            String mcsDevicePid,
            String cscPhoneMcc,
            String cscPhoneMnc,
            String sId
    ) {
        // Arguments are positional and must follow the request model's constructor order; sId,
        // promotion id and place id get the "Unknown" default, while mcc and the device pid are
        // passed as given.
        return new PromotionEventLoggingReqModel(
                eventLoggingDataRaw.getTimeEpoch(),
                eventLoggingDataRaw.getEventHour(),
                eventLoggingDataRaw.getType().getType(),
                mcc,
                mcsDevicePid,
                cscPhoneMcc,
                transformMnc(cscPhoneMnc),
                eventLoggingDataRaw.getApkVersion(),
                transformDefaultIdIfEmpty(sId),
                transformDefaultIdIfEmpty(eventLoggingDataRaw.getPromotionId()),
                transformDefaultIdIfEmpty(eventLoggingDataRaw.getPlaceId()),
                eventLoggingDataRaw.getIsClickedMktNoti(),
                eventLoggingDataRaw.getInterEventTime(),
                eventLoggingDataRaw.getCouponId(),
                new PromotionEventLoggingLocInfo(
                        transformLocSource(eventLoggingDataRaw.getLocSource()),
                        eventLoggingDataRaw.getLatitude(),
                        eventLoggingDataRaw.getLongitude(),
                        eventLoggingDataRaw.getDist(),
                        eventLoggingDataRaw.getScanResult(),
                        eventLoggingDataRaw.getGeoLevel()
                )
        );
    }
}
