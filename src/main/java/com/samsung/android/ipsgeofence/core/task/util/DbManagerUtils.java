/*
 * Helpers for geofence database work, built on a grid of 0.02-degree cells whose region index
 * packs the cell's latitude and longitude, offset by 9000 and 18000 hundredths of a degree, into
 * one long. calculateRegionIndex encodes a point, calculateBoxAreaForGeofenceRequest and
 * calculateBoxAreaCoveringRegionIndexes turn indexes into degree boxes, and
 * getRegionIndexesWithinBox turns a box back into indexes. Region history strings of the form
 * "regionIndex,time|regionIndex,time" are parsed into a queue or map and written back by
 * historyToString. Further checks decide whether a GeofenceInfo is active by UTC time of day, date
 * range and event limits; the class holds no state and cannot be instantiated.
 */
package com.samsung.android.ipsgeofence.core.task.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.samsung.android.ipsgeofence.common.model.TagObjectClass;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.DetectionDbInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.MCSGeofenceInfo;

import java.security.MessageDigest;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbManagerUtils {

    private static final String TAG = "[IPSA-C] DbManagerUtils";

    /**
     * Mean Earth radius in meters; it scales radian distances to meters.
     */
    private final static double EARTH_RADIUS = 6371000; //[m]
    /**
     * Cell width in degrees, matching the 2-hundredths step that calculateRegionIndex rounds down
     * to.
     */
    private final static double REGION_STEP = 0.02;

    @VisibleForTesting
    public DbManagerUtils() {
        // Throwing here keeps the class static-only, even though the annotated constructor is
        // public.
        throw new IllegalStateException("Utility class");
    }

    public static int getCurrentHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static long getTimeInMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static int getCurrentUtcHHMMSS() {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);

        // Leading zeros drop out of the parsed value, so 00:05:09 becomes 509 and 13:05:09 becomes
        // 130509; these integers are compared directly with the start and end values in
        // checkTimeCondition.
        try {
            return Integer.parseInt(now.format(DateTimeFormatter.ofPattern("HHmmss")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Fallback returned if the formatted text cannot be parsed.
            return 999999;
        }
    }

    public static long getHashCode(@NonNull String key1, @NonNull String key2) {
        long hash;
        int key1HashCode = key1.hashCode();
        int key2HashCode = key2.hashCode();

        hash = ((long) key1HashCode) << 32;
        // The mask stops a negative key2 hash from sign-extending over the key1 half held in the
        // upper 32 bits.
        hash |= key2HashCode & 0XFFFFFFFFL;

        return hash;
    }

    @Nullable
    public static String getSHA256(@NonNull String str) {
        String result = null;

        try {
            MessageDigest sh = MessageDigest.getInstance("SHA-256");
            // getBytes() uses the platform default charset, so the digest depends on that encoding
            // for non-ASCII input.
            sh.update(str.getBytes());
            byte byteData[] = sh.digest();

            StringBuilder sb = new StringBuilder();
            for (byte aByteData : byteData) {
                // Adding 0x100 makes every byte three hex digits, and dropping the first keeps a
                // zero-padded pair, giving 64 lowercase hex characters in all.
                sb.append(Integer.toString((aByteData & 0xff) + 0x100, 16).substring(1));
            }

            result = sb.toString();
        } catch (Exception ignored) { }

        return result;
    }

    public static double calculateEuclideanDistanceBetweenTwoPoints(double fromLat, double fromLong, double toLat, double toLong) {
        double deltaLong = Math.toRadians(toLong - fromLong);
        // This is an equirectangular approximation: the longitude difference shrinks by the cosine
        // of the mean latitude, and the result is in meters through EARTH_RADIUS.
        double x = deltaLong * Math.cos((Math.toRadians(fromLat) + Math.toRadians(toLat)) / 2);
        double y = Math.toRadians(toLat - fromLat);

        return Math.sqrt((x * x + y * y) * EARTH_RADIUS * EARTH_RADIUS);
    }

    public static long calculateRegionIndex(double latitude, double longitude) {
        // 0 < lat(x) < 18000, 0 < lng(y) < 36000
        // cells are 0.02 degrees wide: index = 100000 * (2 * latCell) + 2 * lngCell
        long unitLat = (long) ((latitude + 90.000001) * 100) / 2;
        // The cast truncates the scaled value before dividing by 2, which snaps each coordinate to
        // an even hundredth. For example, 37.5 and 127.03 give unitLat 6375 and unitLng 15351, so
        // the index is 1275030702; decoding it gives 12750-9000 and 30702-18000, which is 37.50
        // and 127.02.
        long unitLng = (long) ((longitude + 180.000001) * 100) / 2;

        return unitLat * 200000 + unitLng * 2;
    }

    public static long getLatestRegisteredRegionIndex(String regionHistory) {
        // An empty history yields -1; any other entry's first field is parsed as a Long.
        if (!regionHistory.equals("")) {
            String[] regions = regionHistory.split("\\|");
            String[] latestRegion = regions[regions.length - 1].split(",");

            return Long.parseLong(latestRegion[0]);
        }

        return -1;
    }

    public static double[] calculateBoxAreaForGeofenceRequest(long centerRegionIndex, int spiralDepth) {
        // This decodes to hundredths of a degree, so 1275030702 gives 3750 and 12702.
        long centerLatitude = (centerRegionIndex / 100000) - 9000;
        long centerLongitude = (centerRegionIndex % 100000) - 18000;
        long minLat = -9000, minLng = -18000;
        // Spiral depth counts cells, and each cell spans 2 hundredths.
        long range = 2L * spiralDepth;
        long maxLat = 9000, maxLng = 18000;

        // Near the west edge the minimum stays at -18000 and near the east edge the maximum stays
        // at 18000; the extra 2 extends the box to the far edge of the last cell. For example,
        // with center 3750/12702 and depth 2, the box is 37.46..37.56 by 126.98..127.08.
        if (centerLongitude < minLng + range) {
            maxLng = centerLongitude + range + 2;
        } else if (centerLongitude >= maxLng - range) {
            minLng = centerLongitude - range;
        } else {
            minLng = centerLongitude - range;
            maxLng = centerLongitude + range + 2;
        }

        if (centerLatitude < minLat + range) {
            maxLat = centerLatitude + range + 2;
        } else if (centerLatitude >= maxLat - range) {
            minLat = centerLatitude - range;
        } else {
            minLat = centerLatitude - range;
            maxLat = centerLatitude + range + 2;
        }

        // The order is minLat, minLng, maxLat, maxLng in degrees, the order
        // getRegionIndexesWithinBoxArea expects.
        return new double[]{minLat / 100d, minLng / 100d, maxLat / 100d, maxLng / 100d};
    }

    @Nullable
    public static LinkedBlockingQueue<HistoryItem> parseHistoryStringToHistoryItemArrayList(String historyString) {
        LinkedBlockingQueue<HistoryItem> result;

        // Empty and "0" histories, and any entry that fails to parse, return null rather than an
        // empty queue.
        if (!historyString.equals("") && !historyString.equals("0")) {
            String[] historyItems = historyString.split("\\|");
            result = new LinkedBlockingQueue<>();
            try {
                for (String history : historyItems) {
                    String[] items = history.split(",");
                    HistoryItem newHistoryItem = new HistoryItem(Long.parseLong(items[0]), Long.parseLong(items[1]));
                    result.put(newHistoryItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return result;
        }

        return null;
    }

    public static long getFarthestRegionIndex(long baseRegionIndex, Set<Long> regionIdSet) {
        long baseCellLat = baseRegionIndex / 100000;
        long baseCellLng = baseRegionIndex % 100000;
        long deltaLat;
        long deltaLng;
        long distance;
        long maxDistance = -1;
        long maxRegionIndex = 0;

        // Distance is the Manhattan distance in hundredths of a degree, and the offsets cancel
        // out. The strict comparison keeps the first of several equally far indexes, and an empty
        // set returns 0.
        for (long regionIndex : regionIdSet) {
            deltaLat = Math.abs(baseCellLat - regionIndex / 100000);
            deltaLng = Math.abs(baseCellLng - regionIndex % 100000);
            distance = deltaLat + deltaLng;
            if (distance > maxDistance) {
                maxDistance = distance;
                maxRegionIndex = regionIndex;
            }
        }

        return maxRegionIndex;
    }

    @Nullable
    public static HistoryItem getFarthestHistoryItem(long baseRegionIndex, LinkedBlockingQueue<HistoryItem> historyItemArrayList) {
        long baseCellLat = baseRegionIndex / 100000;
        long baseCellLng = baseRegionIndex % 100000;
        long deltaLat;
        long deltaLng;
        long distance;
        long maxDistance = -1;
        HistoryItem tempHistoryItem = null;

        // This uses the same Manhattan measure as getFarthestRegionIndex, and an empty queue
        // returns null.
        for (HistoryItem historyItem : historyItemArrayList) {
            deltaLat = Math.abs(baseCellLat - (historyItem.regionIndex / 100000));
            deltaLng = Math.abs(baseCellLng - (historyItem.regionIndex % 100000));
            distance = deltaLat + deltaLng;
            if (distance > maxDistance) {
                maxDistance = distance;
                tempHistoryItem = historyItem;
            }
        }

        return tempHistoryItem;
    }

    public static boolean checkTimeCondition(GeofenceInfo entity) {
        boolean checkResult = false;
        int currentUtcHHMMSS = getCurrentUtcHHMMSS();

        if (!entity.dailyActiveTimeList.equals("")) { // dailyActiveTimeList != ""
            try {
                // The list is a JSON array of objects with integer start and end in HHMMSS UTC;
                // the first window that contains the current time ends the loop.
                JSONArray timeArray = new JSONArray(entity.dailyActiveTimeList);
                JSONObject spaceTime;
                int start, end;

                for (int i = 0; i < timeArray.length(); i++) {
                    spaceTime = timeArray.getJSONObject(i);
                    start = spaceTime.getInt("start");
                    end = spaceTime.getInt("end");

                    // Start is inclusive and end exclusive, and start greater than end wraps past
                    // midnight: with 220000 to 060000, both 230000 and 050000 match. Equal start
                    // and end never match.
                    if ((currentUtcHHMMSS >= start && currentUtcHHMMSS < end) ||
                            (start > end && (currentUtcHHMMSS >= start || currentUtcHHMMSS < end))) {
                        checkResult = true;
                        break;
                    }
                } // for loop
            } catch (Exception e) {
                // A malformed list is logged and counts as inactive unless an earlier window
                // already matched.
                LogUtil.w(TAG, "checkTimeCondition : exception occurred. ex=" + e.toString());
            }
        } else { // dailyActiveTimeList == ""
            // Without a list, the single start and end times follow the same window rule.
            if ((currentUtcHHMMSS >= entity.geofencingStartTime && currentUtcHHMMSS < entity.geofencingEndTime) ||
                    (entity.geofencingStartTime > entity.geofencingEndTime && (currentUtcHHMMSS >= entity.geofencingStartTime || currentUtcHHMMSS < entity.geofencingEndTime))) {
                checkResult = true;
            }
        }

        return checkResult;
    }

    public static boolean checkDateCondition(GeofenceInfo entity) {
        long currentTime = System.currentTimeMillis();

        // Both bounds are exclusive and are compared in epoch milliseconds.
        return entity.geofenceStartDate < currentTime && entity.geofenceExpirationDate > currentTime;
    }

    public static boolean checkEventCondition(GeofenceInfo entity) {
        long currentTime = System.currentTimeMillis();
        int eventType = entity.geofenceEventType;

        // bit 1: enter event, bit 2: exit event
        boolean enterEatResult = (eventType & 1) > 0
                && entity.enterEventCnt < entity.maxEnterEventPerDay
                && (currentTime - entity.lastEnterEventTime) > entity.interEnterEventInterval;

        boolean exitEatResult = (eventType & 2) > 0
                && entity.exitEventCnt < entity.maxExitEventPerDay
                && (currentTime - entity.lastExitEventTime) > entity.interExitEventInterval;

        return enterEatResult || exitEatResult;
    }

    public static int getMinimumNumberOfRegionIndexesForRequest(int depth) {
        // For example, depth 2 gives 2*5 = 10 and depth 3 gives 21.
        return Math.max(0, depth * (depth * 2 + 1));
    }

    @NonNull
    public static List<Long> getRegionIndexesWithinBoxArea(double[] boxArea) {
        // Any length other than 4 yields an empty list.
        if (boxArea.length == 4) {
            return getRegionIndexesWithinBox(boxArea[0], boxArea[1], boxArea[2], boxArea[3]);
        }

        return new ArrayList<>();
    }

    @NonNull
    public static List<Long> getRegionIndexesWithinBox(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
        List<Long> list = new ArrayList<>();
        int rIdx = 0, cIdx;

        // The 0.001 nudge absorbs floating error before truncating to hundredths, so that 37.46 is
        // counted as 3746 and not 3745.
        int latStep = (int) ((maxLatitude + 0.001) * 100) - (int) ((minLatitude + 0.001) * 100);
        int lngStep = (int) ((maxLongitude + 0.001) * 100) - (int) ((minLongitude + 0.001) * 100);

        // Rows step through latitude in the outer loop, so indexes come out row-major from the
        // south-west corner; the 37.46..37.56 by 126.98..127.08 box gives 5 by 5, which is 25
        // indexes. An empty or inverted box gives none.
        for (int i = 0; i < latStep; i = i + 2) {
            cIdx = 0;
            for (int j = 0; j < lngStep; j = j + 2) {
                list.add(calculateRegionIndex(minLatitude + REGION_STEP * rIdx, minLongitude + REGION_STEP * cIdx));
                cIdx++;
            }
            rIdx++;
        }

        return list;
    }

    public static String historyToString(HistoryItem[] historyArray) {
        // This writes the same "regionIndex,time|..." format the parsers read, and an empty array
        // gives "".
        return Arrays.stream(historyArray).map(arr -> arr.regionIndex + "," + arr.time).collect(Collectors.joining("|"));
    }

    public static double[] calculateBoxAreaCoveringRegionIndexes(List<Long> regionIndexList) {
        // These sentinels lie outside every decoded value; with an empty list they come back
        // unchanged apart from the +2, so the minimum exceeds the maximum.
        long minLatitude = 1000000L;
        long maxLatitude = -1000000L;
        long minLongitude = 1000000L;
        long maxLongitude = -1000000L;

        long regionLatitude;
        long regionLongitude;

        for (Long regionIndex : regionIndexList) {
            regionLatitude = (regionIndex / 100000) - 9000;
            regionLongitude = (regionIndex % 100000) - 18000;
            if (regionLatitude <= minLatitude) {
                minLatitude = regionLatitude;
            }

            if (regionLatitude >= maxLatitude) {
                maxLatitude = regionLatitude;
            }

            if (regionLongitude <= minLongitude) {
                minLongitude = regionLongitude;
            }

            if (regionLongitude >= maxLongitude) {
                maxLongitude = regionLongitude;
            }
        }

        // the box ends at the far edge of the last cell
        maxLatitude += 2;
        maxLongitude += 2;

        return new double[]{minLatitude / 100d, minLongitude / 100d, maxLatitude / 100d, maxLongitude / 100d};
    }

    public static String buildTagJsonString(String spaceId, String globalId, @NonNull MCSGeofenceInfo newGeofence) {
        TagObjectClass tagObjectClass = new TagObjectClass();
        tagObjectClass.locationID = newGeofence.getLocationId();
        // spaceId is stored as promotionID and globalId as frequencyCapping.
        tagObjectClass.promotionID = spaceId;
        tagObjectClass.branchID = newGeofence.getBranchId();
        tagObjectClass.depth = newGeofence.getDepth();
        tagObjectClass.frequencyCapping = globalId;

        return new Gson().toJson(tagObjectClass);
    }

    @NonNull
    public static Map<Long, Long> parseHistoryStringToHashMap(@NonNull String historyString) {
        HashMap<Long, Long> result = new HashMap<>();

        // Unlike the queue parser, this one returns an empty map for "" or "0", and it lets parse
        // errors propagate.
        if (!historyString.equals("") && !historyString.equals("0")) {
            String[] historyItems = historyString.split("\\|");
            for (String history : historyItems) {
                String[] eachHistoryItem = history.split(",");
                // A repeated region index keeps the time of its later entry.
                result.put(Long.valueOf(eachHistoryItem[0]), Long.valueOf(eachHistoryItem[1]));
            }
        }

        return result;
    }

    public static void printGeofenceInfoAndDetectionDbInfoForDebugging(@NonNull GeofenceInfoDao geofenceInfoDao, @NonNull DetectionDbInfoDao detectionDbInfoDao, String callingFuncName) {
    }

    public static void printGeofenceInfoListForDebugging(List<GeofenceInfo> geofenceInfoList, String callingFuncName) {
    }

    public static void printDetectionDbInfoListForDebugging(List<DetectionDbInfo> detectionDbInfoList, String callingFuncName) {
    }

    public static void printClientInfoListForDebugging(List<ClientInfo> clientInfoList, String callingFuncName) {
        // callingFuncName serves as the log tag, so the lines are grouped under the caller.
        LogUtil.i(callingFuncName, "*** printClientInfoListForDebugging : size=" + clientInfoList.size() + " ***");
        for (ClientInfo entity : clientInfoList) {
            LogUtil.i(callingFuncName, entity.toString());
        }
    }

    /**
     * Pairs a region index with its time from a history entry; the fields are public and mutable.
     */
    public static class HistoryItem {
        public long regionIndex;
        public long time;

        public HistoryItem(long regionIndex, long time) {
            this.regionIndex = regionIndex;
            this.time = time;
        }

        @NonNull
        @Override
        public String toString() {
            return "{" + "regionIndex=" + regionIndex +
                    ", time=" + time +
                    '}';
        }
    }
}
