package com.samsung.android.ipsgeofence.emergency.domain.repository.remote;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A network (MCC and MNC) on which the server blocks the emergency service.
 */
public class BlockedMccMnc {
    @JsonProperty("mcc")
    private int mcc;
    @JsonProperty("mnc")
    private int mnc;

    public BlockedMccMnc() {
    }

    /** The list as stored in the preferences, e.g. "450-05,450-08". */
    public static String encode(List<BlockedMccMnc> list) {
        return list.stream().map(item -> item.mcc + "-" + String.format("%02d", item.mnc)).collect(Collectors.joining(","));
    }
}
