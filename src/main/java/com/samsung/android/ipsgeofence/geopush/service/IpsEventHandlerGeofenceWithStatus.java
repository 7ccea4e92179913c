/*
 * Handles a geofences-with-status broadcast from IPS: each tag in the intent is parsed from JSON,
 * and depth-2 tags record a self check-in and send a geo push request for the branches they yield.
 * All work happens in the constructor, which stores the job service and then handles the intent at
 * once, so creating the object is the whole action. The job service supplies the approval check,
 * the check-in record, branch collection and the request itself, while this class walks the tags
 * and routes them. Tags and geoLevel entries are paired by position.
 */
package com.samsung.android.ipsgeofence.geopush.service;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.samsung.android.ipsgeofence.common.model.TagObjectClass;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.Branch;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import java.util.ArrayList;

/**
 * This class handles geofence with status from IPS.
 */
class IpsEventHandlerGeofenceWithStatus {

    private static final String TAG = "[IPSA] IpsEventHandlerGeofenceWithStatus";
    private final IpsEventHandlerJobIntentService ipsEventHandlerJobIntentService;

    /**
     * Constructor
     */
    public IpsEventHandlerGeofenceWithStatus(@NonNull IpsEventHandlerJobIntentService ipsEventHandlerJobIntentService, @NonNull Intent intent) {
        super();
        this.ipsEventHandlerJobIntentService = ipsEventHandlerJobIntentService;
        this.handleGeofenceWithStatus(intent);
    }

    private void handleGeofenceWithStatus(@NonNull Intent intent) {
        // Nothing is read from the intent unless the service approves code 5.
        if (!ipsEventHandlerJobIntentService.isApproved(5)) {
            LogUtil.w(TAG, "handleGeofenceWithStatus : GEOFENCES_WITH_STATUS - not approved");
            return;
        }

        LogUtil.i(TAG, "handleGeofenceWithStatus : get GEOFENCES_WITH_STATUS from IPS");
        String[] tags = intent.getStringArrayExtra("tagList");
        int[] transitions = intent.getIntArrayExtra("geoLevelList");
        // A null geoLevelList does not stop processing; only a missing or empty tag list does.
        if (tags == null || tags.length == 0) {
            LogUtil.e(TAG, "handleGeofenceWithStatus : SelfCheckIn. tags is empty.");
            return;
        }

        // Index into transitions. It moves forward once per tag, on every path through the loop.
        int idx = 0;
        for (String tag : tags) {
            try {
                // Malformed JSON, or a literal null tag that parses to null, throws here or on the
                // field reads below, and the catch skips that tag.
                TagObjectClass tagObjectClass = new Gson().fromJson(tag, TagObjectClass.class);
                String locationId = tagObjectClass.locationID;
                String pid = tagObjectClass.promotionID;
                String branchId = tagObjectClass.branchID;
                int depth = tagObjectClass.depth;
                // The promotion ID's database ID is what the check-in record and branch lookup are
                // keyed on.
                String pidDbId = SaTokenUtil.getDbId(pid);

                // The geoLevel is read only when the array is non-empty; with 3 tags and 2 levels,
                // the third tag's read here throws and that tag goes to the catch without any
                // request.
                LogUtil.i(TAG, "handleGeofenceWithStatus : Self check In POI. depth=" + depth +
                        (transitions != null && transitions.length > 0 ? ", geoLevel=" + transitions[idx] : "")
                        + ", promotionID=" + pid + ", branchID=" + branchId +
                        ", locationID=" + locationId + ", capping=" + tagObjectClass.frequencyCapping);

                // Depth 1 is ignored, and depths other than 1 and 2 also fall through with only
                // the log line above.
                if (depth == 1) {
                    LogUtil.i(TAG, "handleGeofenceWithStatus : ignore depth 1");
                } else if (depth == 2) {
                    LogUtil.i(TAG, "handleGeofenceWithStatus : Self check in depth 2 -> get push msg (action log) from MCS");

                    // This list starts empty and is filled by addBranchForGeoPushRequest, which
                    // receives it as an argument.
                    ArrayList<Branch> actionPointBranches = new ArrayList<>();
                    // The check-in is recorded before branches are gathered, so it stands even
                    // when no branch is added or the request fails.
                    ipsEventHandlerJobIntentService.handleIpsSelfCheckInResult("SELF_CHECKED_POI", branchId, pidDbId);
                    ipsEventHandlerJobIntentService.addBranchForGeoPushRequest("SelfCheckIn", locationId,
                            pid, branchId, depth, pidDbId, actionPointBranches);

                    if (actionPointBranches.isEmpty()) {
                        LogUtil.w(TAG, "handleGeofenceWithStatus : Detected but no added branches");
                    } else {
                        // The second list is passed empty on this path.
                        boolean request = ipsEventHandlerJobIntentService.doGeoPushRequest("SelfCheckIn", intent, actionPointBranches, new ArrayList<>());
                        if (!request) {
                            LogUtil.w(TAG, "handleGeofenceWithStatus : SelfCheckIn request was failed. branchId=" + branchId);
                            // the geoLevel index is still advanced after a failed request
                            idx++;
                            continue;
                        }
                    }
                }
            } catch (Throwable e) {
                // Catches Errors as well as Exceptions. The index is advanced before the continue,
                // like the failed-request path.
                LogUtil.w(TAG, "handleGeofenceWithStatus : exception occurred");
                e.printStackTrace();
                idx++;
                continue;
            }
            // The normal path, including ignored depths and empty branch lists, advances the index
            // here.
            idx++;
        }
    }
}
