/*
 * Keeps point-of-interest state in a plain private SharedPreferences file: three single ID
 * strings, plus three maps stored as Gson JSON strings. The maps are an expiry time per LBS ID, a
 * count per LBS ID, and a string-to-string store POI map. Each map getter parses the stored JSON
 * into a new HashMap, and each map setter serialises a whole map back, so a change is a
 * read-modify-write of the full map. getIdCount and resetCntAndExpDate tie the expiry and count
 * maps together: once an ID's expiry time has passed, its count is zeroed or removed.
 */
package com.samsung.android.ipsgeofence.geopush.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PoiPrefs {
    private static final String POI_PREFS = "poi_prefs";
    private static final String KEY_POI_BRANCH_ID = "key_poi_branchID";
    private static final String KEY_POI_PROMOTION_ID = "key_poi_promotionID";
    private static final String KEY_POI_LOCATION_ID = "key_poi_locationID";
    private static final String KEY_LBS_COUNT_EXPIREDATE = "key_lbs_cnt_expire";
    private static final String KEY_LBS_ID_COUNT = "key_lbs_id_count";
    private static final String KEY_STORE_POI = "key_store_poi";
    private static final String TAG = "[IPSA] PoiPrefs";

    /**
     * One editor is shared by every setter; apply() updates the in-memory map at once and writes
     * to disk asynchronously.
     */
    private final SharedPreferences mSf;
    private final SharedPreferences.Editor mEditor;

    @NonNull
    public static PoiPrefs getInstance() {
        return PoiPrefs.SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final PoiPrefs INSTANCE = new PoiPrefs();

        private SingletonHolder() {}

        public static PoiPrefs getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The application context from CommonUtil must be available when getInstance is first called,
     * because the constructor opens the file then.
     */
    private PoiPrefs() {
        synchronized (PoiPrefs.class) {
            mSf = CommonUtil.getApplicationContext().getSharedPreferences(POI_PREFS, Context.MODE_PRIVATE);
            mEditor = mSf.edit();
        }
    }

    public void setPOILocationID(String ID) {
        LogAndCollectionHelpers.logString("setPOILocationID: ", ID, TAG);
        mEditor.putString(KEY_POI_LOCATION_ID, ID).apply();
    }

    public void setPOIBranchID(String ID) {
        LogAndCollectionHelpers.logString("setPOIBranchID: ", ID, TAG);
        mEditor.putString(KEY_POI_BRANCH_ID, ID).apply();
    }

    /**
     * The value is stored under the promotion ID key, and getPOIDbID reads the same key back.
     */
    public void setPOIDbID(String ID) {
        LogAndCollectionHelpers.logString("setPOIDbID: ", ID, TAG);
        mEditor.putString(KEY_POI_PROMOTION_ID, ID).apply();
    }

    /**
     * Unlike the map getters, the ID getters return null when the key has never been set.
     */
    @Nullable
    public String getPOILocationID() {
        LogUtil.i(TAG, "getPOILocationID");
        return mSf.getString(KEY_POI_LOCATION_ID, null);
    }

    @Nullable
    public String getPOIBranchID() {
        LogUtil.i(TAG, "getPOIBranchID");
        return mSf.getString(KEY_POI_BRANCH_ID, null);
    }

    @Nullable
    public String getPOIDbID() {
        LogUtil.i(TAG, "getPOIDbID");
        return mSf.getString(KEY_POI_PROMOTION_ID, null);
    }

    /**
     * Returns a fresh, empty map when nothing is stored or the stored string is empty. Otherwise
     * Gson parses the JSON object into Long values, for example {"a":1700} gives a->1700L.
     */
    @NonNull
    public HashMap<String, Long> getLbsCntExpireDate() {
        LogUtil.i(TAG, "getLbsCntExpireDate");
        String freqString = mSf.getString(KEY_LBS_COUNT_EXPIREDATE, null);
        if (freqString == null || freqString.isEmpty()) {
            LogUtil.i(TAG, "getLbsCntExpireDate : preference is Empty.");
            return new HashMap<>();
        }

        return new Gson().fromJson(freqString, new TypeToken<HashMap<String, Long>>() {
        }.getType());
    }

    /**
     * Replaces the whole stored expiry map, so callers pass the full map and not just changed
     * entries.
     */
    public void setLbsCntExpireDate(HashMap<String, Long> cntHashMap) {
        LogUtil.i(TAG, "setLbsCntExpireDate");
        Gson gson = new Gson();
        String hash_to_json = gson.toJson(cntHashMap);
        mEditor.putString(KEY_LBS_COUNT_EXPIREDATE, hash_to_json).apply();
    }

    @NonNull
    public HashMap<String, Integer> getLbsIDCount() {
        String freqString = mSf.getString(KEY_LBS_ID_COUNT, null);

        LogAndCollectionHelpers.logString("getLbsIDCount : freqString=", freqString, TAG);

        if (freqString == null || freqString.isEmpty()) {
            LogUtil.i(TAG, "getLbsIDCount : preference is Empty.");
            return new HashMap<>();
        }

        return new Gson().fromJson(freqString, new TypeToken<HashMap<String, Integer>>() {
        }.getType());
    }

    public void setLbsIDCount(HashMap<String, Integer> cntHashMap) {
        LogUtil.i(TAG, "setLbsIDCount");
        Gson gson = new Gson();
        String hash_to_json = gson.toJson(cntHashMap);
        mEditor.putString(KEY_LBS_ID_COUNT, hash_to_json).apply();
    }

    /**
     * Returns 0 without touching the counts when the ID has no expiry entry. A null expiry is
     * treated as 0 and so always counts as expired. If now >= expiry, the count for the ID is
     * rewritten as 0 and 0 is returned; the expiry entry itself stays. Example: expiry 1000, now
     * 1500 gives 0 and stores 0. Expiry 2000, now 1500, stored count 3 gives 3.
     */
    public int getIdCount(String lbsId) {
        LogUtil.i(TAG, "getIdCount : " + lbsId);

        Long expireTime;
        int count = 0;
        long nowTime = System.currentTimeMillis();

        if (!getLbsCntExpireDate().containsKey(lbsId)) {
            LogAndCollectionHelpers.logString("expireDate is not set : ", lbsId, TAG);
            return 0;
        }

        expireTime = getLbsCntExpireDate().get(lbsId);
        if (expireTime == null) {
            LogUtil.w(TAG, "getIdCount : valueLong is null, so set 0");
            expireTime = 0L;
        }

        HashMap<String, Integer> hashMap = getLbsIDCount();
        // The test uses >= here, while resetCntAndExpDate uses strict >. An expiry exactly equal
        // to now is therefore reset here but kept there.
        if (nowTime >= expireTime) {
            LogAndCollectionHelpers.logString("expired -> reset : ", lbsId, TAG);
            hashMap.put(lbsId, count);
            setLbsIDCount(hashMap);
        } else {
            if (hashMap.containsKey(lbsId)) {
                Integer valueInt = hashMap.get(lbsId);
                if (valueInt == null) {
                    LogUtil.w(TAG, "getIdCount : valueInt is null, so set 0");
                } else {
                    count = valueInt;
                }
            } else {
                LogAndCollectionHelpers.warnString("Count is not set : ", lbsId, TAG);
            }
        }

        return count;
    }

    /**
     * Writes "{}" instead of removing the key; the getter parses that into an empty map.
     */
    public void clearLbsCntExpireDate() {
        LogUtil.i(TAG, "setLbsCntExpireDate");
        Gson gson = new Gson();
        String hash_to_json = gson.toJson(new HashMap<String, Long>());
        mEditor.putString(KEY_LBS_COUNT_EXPIREDATE, hash_to_json).apply();
    }

    public void clearLbsIDCount() {
        LogUtil.i(TAG, "clearLbsIDCount");
        Gson gson = new Gson();
        String hash_to_json = gson.toJson(new HashMap<String, Integer>());
        mEditor.putString(KEY_LBS_ID_COUNT, hash_to_json).apply();
    }

    /**
     * Removes every ID whose expiry time is strictly before now from the expiry map, and removes
     * its count if it has one. Counts for IDs with no expiry entry, and entries with a null
     * expiry, are kept.
     */
    public void resetCntAndExpDate() {
        LogUtil.d(TAG, "resetCntAndExpDate");

        long nowTime = System.currentTimeMillis();
        HashMap<String, Long> expireHashMap = getLbsCntExpireDate();
        HashMap<String, Integer> lbsHashMap = getLbsIDCount();
        ArrayList<String> eraseExpArray = new ArrayList<>();
        ArrayList<String> eraseCntArray = new ArrayList<>();

        try {
            // Keys are collected first and removed after the loop, because removing from a HashMap
            // while iterating its entrySet would throw ConcurrentModificationException.
            for (Map.Entry<String, Long> entry : expireHashMap.entrySet()) {
                String key = entry.getKey();
                Long value = entry.getValue();
                LogUtil.i(TAG, "consider " + key + " does exist " + lbsHashMap.containsKey(key) + ", expTime: " + value);

                if (value != null) {
                    if (nowTime > value) {
                        eraseExpArray.add(key);
                        if (lbsHashMap.containsKey(key)) {
                            eraseCntArray.add(key);
                        }
                    }
                }
            }

            if (eraseExpArray.size() > 0) {
                LogUtil.i(TAG, "resetCntAndExpDate : expireHashMap - delete : " + eraseExpArray.toString());
                for (String key : eraseExpArray) {
                    expireHashMap.remove(key);
                }
            } else {
                LogUtil.i(TAG, "resetCntAndExpDate : expireHashMap - no expired items");
            }

            // Both maps are written back even when nothing was removed.
            setLbsCntExpireDate(expireHashMap);

            if (eraseCntArray.size() > 0) {
                LogUtil.i(TAG, "resetCntAndExpDate : lbsHashMap - delete : " + eraseCntArray.toString());
                for (String key : eraseCntArray) {
                    lbsHashMap.remove(key);
                }
            } else {
                LogUtil.i(TAG, "resetCntAndExpDate : lbsHashMap - no expired items");
            }

            setLbsIDCount(lbsHashMap);
        } catch (Exception ex) {
            LogUtil.w(TAG, "resetCntAndExpDate : exception occurred");
            ex.printStackTrace();
        }
    }

    /**
     * Returns an empty map when nothing is stored. Otherwise it parses the JSON written by
     * setStorePois into string values.
     */
    public HashMap<String, String> getStorePois() {
        LogUtil.i(TAG, "getStorePois");
        String freqString = mSf.getString(KEY_STORE_POI, null);
        if (freqString == null || freqString.isEmpty()) {
            LogUtil.i(TAG, "getStorePois : preference is Empty.");
            return new HashMap<>();
        }
        return new Gson().fromJson(freqString, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public void setStorePois(HashMap<String, String> json) {
        LogUtil.i(TAG, "setStorePois");
        String mapToJson = new Gson().toJson(json);
        mEditor.putString(KEY_STORE_POI, mapToJson).apply();
    }
}
