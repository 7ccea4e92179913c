/*
 * Reads and writes emergency, location and Wi-Fi rows for callers that never see database errors.
 * Every DAO call sits in a try block that catches Throwable and prints the stack trace. On
 * failure, reads return an empty map or list and writes simply stop. Wi-Fi rows are reached only
 * through the location IDs of the given emergencies, so Wi-Fi lookups and deletes go from
 * emergency IDs to location IDs to Wi-Fi rows. Each log line calls size() on its list argument
 * before the try block, so a null list throws NullPointerException to the caller.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.EmergencyInfo;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.LocationInfo;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.WifiInfo;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.db.EmergencyDb;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.db.LocationDb;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.db.WifiDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public class LocalRepository {
    private static final String TAG = "[IPSA-E] LocalRepository";
    /**
     * Each field takes the object returned by its database class's static getter. The three tables
     * are reached through three separate database objects, and no method here wraps calls to more
     * than one of them in a single transaction.
     */
    private final LocationDb locationDb = LocationDb.getLocationDb();
    private final EmergencyDb emergencyDb = EmergencyDb.getEmergencyDb();
    private final WifiDb wifiDb = WifiDb.getWifiDb();

    /**
     * Deletes every location row whose emergencyId is in the list. A failure is printed and
     * ignored, so the caller cannot tell whether any rows were removed.
     */
    private void removeLocationListByEmergencyList(List<String> emergencyList) {
        LogUtil.d(TAG, "removeLocationListInEmergencyList: emergencyList.size" + emergencyList.size());
        try {
            locationDb.locationInfoDao().removeLocationListInEmergency(emergencyList);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the location IDs that belong to the given emergencies, then deletes the Wi-Fi rows for
     * those locations. It must run while the location rows still exist: once they are gone, the ID
     * lookup matches nothing and no Wi-Fi row is deleted.
     */
    private void removeWifiListByEmergencyList(List<String> emergencyList) {
        LogUtil.d(TAG, "removeWifiListInEmergencyList: emergencyList.size" + emergencyList.size());
        try {
            List<String> locationIDList = locationDb.locationInfoDao().getLocationIdListInEmergency(emergencyList);
            wifiDb.wifiDao().removeWifiListInLocation(locationIDList);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a map from emergencyId to row over the whole EmergencyInfo table. If the query
     * throws, the map returned is empty rather than null, so an empty table and a failed read look
     * the same.
     */
    public HashMap<String, EmergencyInfo> getEmergencyHashMapAll(){
        LogUtil.d(TAG, "getEmergencyHashMapAll");
        HashMap<String, EmergencyInfo> oldEmergencyHashMap = new HashMap<>();
        try {
            List<EmergencyInfo> emergencyInfoList = emergencyDb.emergencyInfoDao().getAll();
            LogUtil.d(TAG, "getEmergencyHashMap : emergencyInfoList.size=" + emergencyInfoList.size());
            for (EmergencyInfo emergencyInfo : emergencyInfoList) {
                oldEmergencyHashMap.put(emergencyInfo.emergencyId, emergencyInfo);
                LogUtil.d(TAG, "getEmergencyHashMap : emergencyId=" + emergencyInfo.emergencyId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return oldEmergencyHashMap;
    }
    /**
     * Builds the same map, limited to rows whose countryCode equals the argument. A null argument
     * is bound as SQL NULL, and countryCode = NULL is never true, so the result is an empty map.
     */
    public HashMap<String, EmergencyInfo> getEmergencyHashMapInCountry(String countryCode){
        LogUtil.d(TAG, "getEmergencyHashMapInCountry, country=" + countryCode);
        HashMap<String, EmergencyInfo> oldEmergencyHashMap = new HashMap<>();
        try {
            List<EmergencyInfo> emergencyInfoList = emergencyDb.emergencyInfoDao().getEmergencyInCountry(countryCode);
            for (EmergencyInfo emergencyInfo : emergencyInfoList) {
                oldEmergencyHashMap.put(emergencyInfo.emergencyId, emergencyInfo);
                LogUtil.d(TAG, "getEmergencyHashMapInCountry : emergencyId=" + emergencyInfo.emergencyId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return oldEmergencyHashMap;
    }
    /**
     * Returns the stored location rows for these emergencies, or a new empty list if the query
     * throws.
     */
    public List<LocationInfo> getLocationListInEmergencyList(List<String> emergencyList) {
        LogUtil.d(TAG, "getLocationListInEmergencyList: emergencyList.size" + emergencyList.size());
        try {
            return locationDb.locationInfoDao().getLocationListInEmergencyList(emergencyList);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * Runs two queries: the location IDs of the given emergencies, then the Wi-Fi rows whose
     * location is in that ID list. For emergencies E1 and E2 that own locations L1 and L2, it
     * returns the Wi-Fi rows of L1 and L2. Any failure gives an empty list.
     */
    public List<WifiInfo> getWifiListInEmergencyList(List<String> emergencyList) {
        LogUtil.d(TAG, "getWifiListInEmergencyList: emergencyList.size" + emergencyList.size());
        try {
            List<String> locationIDList = locationDb.locationInfoDao().getLocationIdListInEmergency(emergencyList);
            return wifiDb.wifiDao().getWifiListInLocationList(locationIDList);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * Adds one to the stored notiNumber of that emergency. An unknown ID updates no row and raises
     * no error.
     */
    public void increaseNotiNumber(String emergencyId){
        LogUtil.d(TAG, "increaseNotiNumber: emergencyId");
        try {
            emergencyDb.emergencyInfoDao().increaseNotiNumber(emergencyId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets notiNumber back to 0 on every emergency row.
     */
    public void initNotiNumberInEmergency(){
        LogUtil.d(TAG, "initNotiNumberInEmergency");
        try {
            emergencyDb.emergencyInfoDao().initNotiNumber();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes in the order Wi-Fi, location, emergency, because the Wi-Fi step finds its rows
     * through the location table. Each step catches its own failure, so a failed step does not
     * stop the later ones but can leave its rows behind.
     */
    public void removeAllDataInEmergencyList(List<String> emergencyList){
        LogUtil.d(TAG, "removeAllDataInEmergencyList: emergencyList.size="+ emergencyList.size());
        // An empty list returns before any query runs, so none of the three deletes is issued.
        if(emergencyList.size() == 0){
            return;
        }
        removeWifiListByEmergencyList(emergencyList);
        removeLocationListByEmergencyList(emergencyList);
        try {
            emergencyDb.emergencyInfoDao().removeEmergencyList(emergencyList);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts the three lists in the order location, emergency, Wi-Fi, each in its own try block,
     * so a failure in one insert is printed while the other two still run. Location and emergency
     * rows whose key already exists are replaced under the DAOs' REPLACE strategy.
     */
    public void saveDbUpdateResult(List<LocationInfo> locationInfoList,
                                       List<EmergencyInfo> emergencyList,
                                       List<WifiInfo> wifiList){
        LogUtil.d(TAG, "saveDbUpdateResult: locationInfoList.size=" + locationInfoList.size()
                + ", emergencyList.size=" + emergencyList.size()
                + ", wifiListsize=" + wifiList.size());

        try {
            locationDb.locationInfoDao().insertLocationInfo(locationInfoList);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            emergencyDb.emergencyInfoDao().insertEmergencyInfo(emergencyList);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            wifiDb.wifiDao().insertWifiInfo(wifiList);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
