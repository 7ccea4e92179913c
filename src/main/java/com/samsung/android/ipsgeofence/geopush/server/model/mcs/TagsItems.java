package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An item of a promotion's "tagsItems" list. Nothing reads its content, so all keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagsItems {
}
