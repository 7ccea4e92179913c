package com.samsung.android.ipsgeofence.geopush.service.ui;

import com.samsung.android.ipsgeofence.geopush.server.model.mcs.Marketing;

import java.util.Comparator;

/**
 * This is a raw comparator, so both elements must be Marketing or the cast throws
 * ClassCastException.
 */
public final class MarketingComparator implements Comparator {
    public MarketingComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return NearbyOffersActivity.compareByNewTag((Marketing) obj, (Marketing) obj2);
    }
}
