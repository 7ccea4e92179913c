/*
 * Keeps the locally stored emergency notices in step with the server. type2Request reads every
 * stored emergency and groups their ids by the first MCC of each. It sends those groups with the
 * SIM's MCC/MNC through EmergencyServerInterface. On an HTTP 200 with a body, it stores the update
 * period, active duration and blocked MCC/MNC list in EmergencyPreferences, deletes stored
 * emergencies the reply no longer lists, and writes the reply's emergencies, locations and
 * reference APs to LocalRepository. type3Request touches no local state and only forwards a
 * validity check for one notice.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.remote;

import com.google.gson.Gson;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.emergency.EmergencyPreferences;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.BlockedMccMnc;
import retrofit2.Response;

import com.samsung.android.ipsgeofence.emergency.data.repository.local.LocalRepository;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.EmergencyInfo;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.LocationInfo;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.WifiInfo;
import com.samsung.android.ipsgeofence.emergency.data.repository.remote.retrofit.EmergencyServerInterface;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.CountryInfo;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.CountryInfoForType2Req;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.EmergencyInformation;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Type2Response;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Type3Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;






public class RemoteRepository {
    private static final String TAG = "[IPSA-E] RemoteRepository";

    /**
     * Shared by all three private helpers: read once per type2Request, then pruned and written in
     * that call.
     */
    private final LocalRepository localRepository = new LocalRepository();
    /**
     * Turns list-valued fields into JSON strings for database columns. getFirstMccListInDb parses
     * mccList back with the same Gson, so both directions must keep the same shape.
     */
    private final Gson gson = new Gson();

    /**
     * Flattens the reply into three row lists and saves them in a single call after the loop. It
     * makes one EmergencyInfo per emergency, one LocationInfo per location keyed by emergencyId,
     * and one WifiInfo per reference AP keyed by locationId. For example, a country with MCCs
     * [310, 311] and one emergency with two locations of three APs each yields 2 preference
     * entries, 1 emergency row whose mccList is "[310,311]", 2 location rows and 6 wifi rows.
     */
    private void addNewEmergency(List<CountryInfo> countryInfoList) {
        List<LocationInfo> locationInfoList = new ArrayList<LocationInfo>();
        List<EmergencyInfo> emergencyInfoList = new ArrayList<EmergencyInfo>();
        List<WifiInfo> wifiInfoList = new ArrayList<WifiInfo>();
        for (CountryInfo countryInfo : countryInfoList) {
            for (int mcc : countryInfo.getMccList()) {
                LogUtil.i(TAG, "type2Request: Save mcc=" + mcc
                        + ", country=" + countryInfo.getCountryCode());
                EmergencyPreferences.getInstance().saveMccCountry(mcc, countryInfo.getCountryCode());
            }

            for (EmergencyInformation emergencyInfo : countryInfo.getEmergencyInformation()) {
                // Every emergency of a country stores the country's whole MCC list, so the first
                // element read back later is the same for all of them.
                EmergencyInfo row = new EmergencyInfo(
                        emergencyInfo.getEmergencyId(),
                        gson.toJson(countryInfo.getMccList()),
                        emergencyInfo.getContentsId(),
                        gson.toJson(emergencyInfo.getContents()),
                        emergencyInfo.getDescLink(),
                        emergencyInfo.getDescLinkUrl(),
                        emergencyInfo.getOfflineNotification(),
                        gson.toJson(emergencyInfo.getActiveTime()),
                        emergencyInfo.getExpirationDate(),
                        emergencyInfo.getIniAtSameLocation(),
                        emergencyInfo.getIniAtDifferentLocation(),
                        emergencyInfo.getMaxNotiNumber(),
                        countryInfo.getCountryCode());
                emergencyInfoList.add(row);

                // A null location list still leaves the emergency row saved, just with no location
                // or wifi rows.
                if (emergencyInfo.getLocations() != null) {
                    emergencyInfo.getLocations().forEach(locationInformation -> {
                        locationInfoList.add(new LocationInfo(locationInformation.getLocationId(),
                                emergencyInfo.getEmergencyId(), locationInformation.getLat(),
                                locationInformation.getLng(), locationInformation.getRadius()));
                        for (long refAp : locationInformation.getRefApList()) {
                            wifiInfoList.add(new WifiInfo(refAp, locationInformation.getLocationId()));
                        }
                    });
                }
            }
        }
        localRepository.saveDbUpdateResult(locationInfoList, emergencyInfoList, wifiInfoList);
    }

    /**
     * Groups stored emergency ids by the first MCC of their mccList and builds one request entry
     * per distinct first MCC. For example, rows A "[450]", B "[450,451]" and C "[310]" give {450:
     * [A, B], 310: [C]}. Rows with an empty list are left out, and entry order follows HashMap
     * iteration rather than storage order.
     */
    private List<CountryInfoForType2Req> getFirstMccListInDb(HashMap<String, EmergencyInfo> allEmergencyList) {
        HashMap<Integer, List<String>> mcc2EmergencyIdListHashMap  = new HashMap<>();

        for (EmergencyInfo row : allEmergencyList.values()) {
            Integer[] emergencyMccList = gson.fromJson(row.mccList, Integer[].class);
            List<Integer> emergencyMccListArray = Arrays.asList(emergencyMccList);
            if (!emergencyMccListArray.isEmpty()) {
                int firstMcc = emergencyMccListArray.get(0);
                if (mcc2EmergencyIdListHashMap.containsKey(firstMcc)) {
                    // update
                    mcc2EmergencyIdListHashMap.get(firstMcc).add(row.emergencyId);
                } else {
                    // add
                    mcc2EmergencyIdListHashMap.put(firstMcc, new ArrayList<>(Arrays.asList(row.emergencyId)));
                }
            }
        }

        List<CountryInfoForType2Req> countryInfoForType2Req = new ArrayList<>();

        for (Map.Entry<Integer, List<String>> mcc2EmergencyIdList : mcc2EmergencyIdListHashMap.entrySet()) {
            countryInfoForType2Req.add(new CountryInfoForType2Req(mcc2EmergencyIdList.getKey(), mcc2EmergencyIdList.getValue()));
        }
        return countryInfoForType2Req;
    }

    /**
     * Marks for removal each stored id that appears in no country of the reply. For example,
     * stored {A, B, C} against a reply listing {B, D} removes [A, C]. A reply with no emergencies
     * queues every stored id, and the list is passed on even when empty.
     */
    private void removeExpiredEmergency(HashMap<String, EmergencyInfo> allEmergencyList, List<CountryInfo> countryInfoList) {
        // here, we'll keep living emergency only.
        List<String> emergencyIdList = new ArrayList<String>();
        for (CountryInfo countryInfo : countryInfoList) {
            for (EmergencyInformation emergencyInfo : countryInfo.getEmergencyInformation()) {
                emergencyIdList.add(emergencyInfo.getEmergencyId());
            }
        }
        LogUtil.dv(TAG, "type2Request: emergencyIdList.size=" + emergencyIdList.size(), ", list=" + emergencyIdList);

        List<String> removeEmergencyList = new ArrayList<String>();

        for (String id : allEmergencyList.keySet()) {
            if (!emergencyIdList.contains(id)) {
                // remove
                removeEmergencyList.add(id);
            }
        }

        localRepository.removeAllDataInEmergencyList(removeEmergencyList);
    }

    /**
     * Returns the server response whenever the server answers 200, including with a null body, in
     * which case nothing local changes. Returns null when there is no response or the code is
     * anything else.
     */
    public  Response<Type2Response> type2Request(int sim1Mcc, int sim1Mnc) {
        LogUtil.i(TAG, "type2Request : [server api] Get world-wide emergency information");

        HashMap<String, EmergencyInfo> allInDb = localRepository.getEmergencyHashMapAll();
        EmergencyServerInterface emergencyServer = new EmergencyServerInterface();

        // The grouping is taken from the snapshot read just above. That same snapshot is later
        // used to decide deletions, so rows written by other code in between are not considered.
        Response<Type2Response> response = emergencyServer.type2Request(sim1Mcc, sim1Mnc, getFirstMccListInDb(allInDb));

        // EmergencyServerInterface already turns transport errors, timeouts and an empty access id
        // into null, so those cases and non-200 codes all land in the else branch.
        if (response != null && response.code() == 200) {
            Type2Response type2Response = response.body();
            if (type2Response == null) {
                LogUtil.i(TAG, "type2Request: Null response body");
                return response;
            }

            /* set Period */
            EmergencyPreferences.getInstance().setUpdatePeriod(type2Response.getUpdatePeriod());
            /* Save server responses to shared preference */

            EmergencyPreferences.getInstance().setActiveDuration(type2Response.getActiveDuration() * 1000 * 60);

            List<BlockedMccMnc> blockedMccMncList = type2Response.getBlockedMccMncList();
            // Only overwritten when the reply carries a list; a reply without one keeps the
            // previously stored value.
            if (blockedMccMncList != null) {
                EmergencyPreferences.getInstance().setBlockedMccMnc(BlockedMccMnc.encode(blockedMccMncList));
                LogUtil.i(TAG, "type2Request: type2Response.getBlockedMccMncList()="
                                + BlockedMccMnc.encode(blockedMccMncList));
            }

            List<CountryInfo> countryInfoList = type2Response.getPerCountry();
            LogUtil.dv(TAG, "type2Request: countryInfoList.size="
                    + countryInfoList.size(), "list=" + countryInfoList);

            // list clean up
            removeExpiredEmergency(allInDb, countryInfoList);

            // save to db
            addNewEmergency(countryInfoList);
        } else {
            LogUtil.i(TAG, "type2Request : " + (response == null ? "response is null" :
                    "response.code is " + response.code()) + ". so do nothing");
            // Callers receive null rather than the non-200 response, so they cannot tell a missing
            // response from an error code.
            return null;
        }
        return response;
    }

    /**
     * Passes straight through; a null result means the request was not sent or failed, as decided
     * by EmergencyServerInterface.
     */
    public Response<Type3Response> type3Request(int sim1Mcc, int sim1Mnc, String emergencyId, String locationId, int lastNotiNumber) {
        LogUtil.i(TAG, "type3Request : [server api] Emergency notification validity check");

        EmergencyServerInterface emergencyServer = new EmergencyServerInterface();

        return emergencyServer.type3Request(sim1Mcc, sim1Mnc, emergencyId, locationId, lastNotiNumber);
    }
}
