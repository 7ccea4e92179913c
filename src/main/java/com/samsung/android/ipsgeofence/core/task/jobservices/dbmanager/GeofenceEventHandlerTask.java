/*
 * Turns a detection work intent into one broadcast per client. The intent carries parallel arrays
 * of managed geofence IDs and event bit flags, plus optional scores. onCreate opens the two
 * databases and their DAOs, and onHandleWork loads the geofence rows whose manageIndex is in the
 * intent. updateGeofenceEvent drops rows that fail the report conditions, updates enter or exit
 * counters and times, and fills a fresh ReferenceData with per-client queues.
 * sendGeofenceEventDetectedBroadcast then drains those queues into one intent per client. The
 * ReferenceData is local to one onHandleWork call and links these two steps, which must run in
 * this order.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.di.CoreGeoPushModule;
import com.samsung.android.ipsgeofence.core.task.util.DbManagerUtils;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.di.CoreGeoPushInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class GeofenceEventHandlerTask extends SafeJobIntentService {

    private final String TAG = "[IPSA-C] GeofenceEventHandlerTask";

    /**
     * Left null when either database handle is null or opening it throws; onHandleWork checks only
     * the database fields, so the DAOs are set whenever it goes on.
     */
    IpsGeofenceMainDb mainDb;
    IpsGeofenceGeofenceDb geofenceDb;

    GeofenceInfoDao geofenceInfoDao;
    ClientInfoDao clientInfoDao;

    // Joins group ID, store name, geofence level and geofence ID into a single key.
    private static String buildGeofenceKey(GeofenceInfo g) {
        return g.groupId.concat("/").concat(g.storeName).concat("/").concat(g.geofenceLevel + "").concat("/").concat(g.geofenceId);
    }

    /**
     * Sends at most one intent for each client key in the ID buffer, that is each client that got
     * at least one geofence in updateGeofenceEvent. The queues are consumed by polling, so this
     * works only once per ReferenceData; a second call would find them empty.
     */
    private void sendGeofenceEventDetectedBroadcast(ReferenceData ref, long eventTime,
                                                    String scannedWifiInfo, int locType) throws Throwable {

        for (String clientPackageName : (Set<String>) ReferenceData.getRetBufId(ref).keySet()) {

            ClientInfo cliInfo = clientInfoDao.getClientInfoByName(clientPackageName);

            // A client named on a geofence but missing from the client table is skipped with a
            // warning and gets nothing.
            if (cliInfo == null) {
                com.google.android.datatransport.runtime.LogAndCollectionHelpers.warnString("cliInfo is null. client=", clientPackageName, TAG);
                continue;
            }

            // Throttle with the interval in seconds: with minimumNotificationInterval 60,
            // lastBroadcastTime 100000 and eventTime 150000, the gap 50000 is at most 60000, so
            // the client is skipped; an equal gap is skipped too.
            if (eventTime - cliInfo.lastBroadcastTime <= cliInfo.minimumNotificationInterval * 1000L) {
                LogUtil.d(TAG, "Notification condition violation: Per-client broadcast interval restriction.");
                continue;
            }

            // The new time is saved before the event count is checked, so the throttle window
            // restarts even when this client's event-type queue turns out empty.
            cliInfo.lastBroadcastTime = eventTime;
            clientInfoDao.updateClientInfo(cliInfo);

            Intent broadcast = new Intent();
            broadcast.setAction("sec.intent.action.IPS_GEOFENCE");
            broadcast.setClassName(clientPackageName, cliInfo.broadcastReceiverName);
            broadcast.putExtra("ipsEventType", "GEOFENCE_EVENT_DETECTION");

            LogUtil.i(TAG, "GEOFENCE_DETECTED. Client=" + clientPackageName +
                    ", Geofences=" + ReferenceData.getQueueString(ReferenceData.getRetBufId(ref), clientPackageName) +
                    ", Types=" + ReferenceData.getQueueString(ReferenceData.getRetBufEvtTypes(ref), clientPackageName));

            // from now, send monitored geofence.
            int count = ReferenceData.getQueueSize(ReferenceData.getRetBufEvtTypes(ref), clientPackageName);
            // count comes from the event-type queue, and every other queue is polled the same
            // number of times in lockstep, so entry i of each array describes the same geofence.
            if (count > 0) {
                int[] enterExits = new int[count];
                String[] geofenceIds = new String[count];
                String[] groupIds = new String[count];
                String[] tags = new String[count];
                double[] x = new double[count];
                double[] y = new double[count];
                double[] dist = new double[count];
                int[] geoLevels = new int[count];

                for (int i = 0; i < count; i++) {
                    // pollValue returns null on an empty queue, and unboxing a null Integer or
                    // Double throws NullPointerException, which onHandleWork catches and logs,
                    // ending the loop over the remaining clients.
                    enterExits[i] = (Integer) ReferenceData.pollValue(ReferenceData.getRetBufEvtTypes(ref), clientPackageName);
                    geofenceIds[i] = (String) ReferenceData.pollValue(ReferenceData.getRetBufId(ref), clientPackageName);
                    groupIds[i] = (String) ReferenceData.pollValue(ReferenceData.getRetBufGid(ref), clientPackageName);
                    tags[i] = (String) ReferenceData.pollValue(ReferenceData.getRefTagBuf(ref), clientPackageName);
                    x[i] = (Double) ReferenceData.pollValue(ReferenceData.getRefLatBuf(ref), clientPackageName);
                    y[i] = (Double) ReferenceData.pollValue(ReferenceData.getRefLongBuf(ref), clientPackageName);
                    // The score queue stays empty when the intent had no score array, so score is
                    // null and dist[i] keeps its default 0.0.
                    Double score = (Double) ReferenceData.pollValue(ReferenceData.getRefDistBuf(ref), clientPackageName);
                    if (score != null) {
                        dist[i] = score;
                    }
                    geoLevels[i] = (Integer) ReferenceData.pollValue(ReferenceData.getRefGeoLevelBuf(ref), clientPackageName);
                }

                LogUtil.d(TAG, "Send broadcast to client " + clientPackageName + " including events, number " + count);
                broadcast.putExtra("geofenceIdList", geofenceIds);
                broadcast.putExtra("groupIdList", groupIds);
                broadcast.putExtra("geofenceEventTypeList", enterExits);
                broadcast.putExtra("tagList", tags);
                // y holds longitudes and x latitudes, as filled from the longitude and latitude
                // buffers above.
                broadcast.putExtra("longitudeValues", y);
                broadcast.putExtra("latitudeValues", x);
                broadcast.putExtra("geofenceScoreList", dist);
                broadcast.putExtra("scannedWifiInfo", scannedWifiInfo);
                broadcast.putExtra("locType", locType);
                broadcast.putExtra("geoLevelList", geoLevels);

                // One fixed client name goes through the injected geo-push interface instead of a
                // broadcast; if no interface was injected, the event is only logged, though the
                // client's throttle time is already saved.
                if (clientPackageName.equals("Samsung Visit In")) {
                    CoreGeoPushInterface coreGeoPushInterface = CoreGeoPushModule.INSTANCE.getCoreGeoPushModule();
                    if (coreGeoPushInterface != null) {
                        coreGeoPushInterface.notifyCoreEventToGeoPush(this,broadcast);
                    } else {
                        LogUtil.e(TAG, "sendGeofenceEventDetectedBroadcast() : CoreGeoPushInterface is not injected from application!!");
                    }
                } else {
                    // Only receivers holding this permission get the intent, and the class name
                    // set above targets the client's registered receiver.
                    sendBroadcast(broadcast, "sec.permission.IPS_GEOFENCE");
                }
                com.google.android.datatransport.runtime.LogAndCollectionHelpers.logInt(count, "Info - send to client- # of ids: ", TAG);
            }
        }
    }

    /**
     * Runs the time, event and date report checks on each loaded geofence, queues each geofence
     * that passes into its client's buffers, and bumps its enter or exit counter and time. All
     * rows in cList are written back at the end, including skipped ones, which this loop leaves
     * unchanged.
     */
    private void updateGeofenceEvent(
            List<GeofenceInfo> cList, ReferenceData ref,
            long eventTime, boolean isDistsNull) throws Throwable {

        for (GeofenceInfo cInfo : cList) {

            if (!DbManagerUtils.checkTimeCondition(cInfo) ||
                    !DbManagerUtils.checkEventCondition(cInfo) ||
                    !DbManagerUtils.checkDateCondition(cInfo)) {
                LogUtil.i(TAG, "Geofence event occurs, but report condition is not satisfied.");
                continue;
            }

            // collect clients.

            String cliName = cInfo.clientPackageName;

            // Buffers are created on the first geofence of each client; addValue silently drops
            // values for a client without buffers, so this must come before the adds below.
            if (!ReferenceData.getRetBufId(ref).containsKey(cliName)) {
                ReferenceData.initBufs2(ref, cliName);
            }

            ReferenceData.addGeofenceInfo(ref, cliName, cInfo);

            // The score is looked up by manageIndex in the map built from the intent; nothing is
            // queued when the intent had no scores.
            if (!isDistsNull) {
                ReferenceData.addValue(ReferenceData.getRefDistBuf(ref), cliName, (Double) ReferenceData.getIdDistMap(ref).get(cInfo.manageIndex));
            } else {
                LogUtil.w(TAG, "updateGeofenceEvent : dists is null");
            }

            // distinguish between enter and exit.

            if (ReferenceData.isGeofenceTransitionEnter2(ref, cInfo)) {
                // Value 3 has both bits set and counts only as an enter, since exit is tested in
                // the else branch; a value with neither bit changes no counter.
                ReferenceData.addValue(ReferenceData.getRetBufEvtTypes(ref), cliName, 1);
                cInfo.enterEventCnt++;
                cInfo.lastEnterEventTime = eventTime;
            } else if (ReferenceData.isGeofenceTransitionExit2(ref, cInfo)) {
                ReferenceData.addValue(ReferenceData.getRetBufEvtTypes(ref), cliName, 2);
                cInfo.exitEventCnt++;
                cInfo.lastExitEventTime = eventTime;
            }
        }
        // One bulk update saves the new counters and times; it runs even when cList is empty or no
        // row passed the checks.
        geofenceInfoDao.updateGeofenceInfoDb(cList);
    }

    public GeofenceEventHandlerTask() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");

        // Any failure while opening the databases leaves the fields null, and onHandleWork then
        // returns without doing work.
        try {
            mainDb = IpsGeofenceMainDb.getMainDb();
            geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();

            if (mainDb != null && geofenceDb != null) {
                geofenceInfoDao = geofenceDb.geofenceInfoDao();
                clientInfoDao = mainDb.clientInfoDao();
            }
        } catch (Throwable t) { LogUtil.e(TAG, "onCreate : t=" + t.toString()); }
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        LogUtil.i(TAG, "onHandleWork");

        if (mainDb == null || geofenceDb == null) {
            return;
        }

        String eventString = intent.getStringExtra("EVENT");

        // Null and empty event strings are both rejected here; any other value except the
        // detection event falls through and is ignored without a log.
        if (TextUtils.isEmpty(eventString)) {
            com.google.android.datatransport.runtime.LogAndCollectionHelpers.warnString("onHandleWork : event is empty. event=", eventString, TAG);
            return;
        }

        if ("GEOFENCE_EVENT_DETECTION".equals(eventString)) {

            LogUtil.i(TAG, "Info - DETECTION SUCCESS EVENT");

            long[] ids = intent.getLongArrayExtra("geofenceIdList");
            int[] event = intent.getIntArrayExtra("geofenceEventTypeList");
            double[] dists = intent.getDoubleArrayExtra("geofenceScoreList");

            // Scores are optional, but IDs and event types must both be present, since they are
            // read as a pair by index.
            if (ids == null || event == null) {
                LogUtil.w(TAG, "Invalid geofence event intent.");
                return;
            }

            // initialization
            ReferenceData ref = new ReferenceData();
            // initIdMaps indexes event, and dists when present, by each position of ids, so both
            // must be at least as long as ids; a repeated ID keeps its last value.
            ReferenceData.initIdMaps2(ref, ids, event, dists);

            try {

                // geofence infos.

                List<GeofenceInfo> cList = geofenceInfoDao.getGeofenceByManageIdList(IpsUtilityFunction.convertLongArrayToLongList(ids));

                LogUtil.iv(TAG, "Found=" + cList.size() + ", ids=" + ids.length, "geofences=");

                // One timestamp serves both the counter update and the throttle check, so both see
                // the same event time.
                long eventTime = System.currentTimeMillis();

                updateGeofenceEvent(cList, ref, eventTime, dists == null);

                // locType defaults to 1 when the extra is missing.
                sendGeofenceEventDetectedBroadcast(ref, eventTime,
                        intent.getStringExtra("scannedWifiInfo"),
                        intent.getIntExtra("locType", 1));

            } catch (Throwable t) { LogUtil.e(TAG, "onHandleWork : t=" + t.toString()); }
        }
    }

// ReferenceData class
    public static class ReferenceData {
        /**
         * Each map is keyed by client package name and holds one FIFO queue per geofence field;
         * for a client, the n-th element of every queue belongs to the same geofence, so values
         * must be added and polled in matching order.
         */
        private final HashMap<String, LinkedBlockingQueue<String>> retBufId = new HashMap<>();
        private final HashMap<String, LinkedBlockingQueue<String>> retBufGid = new HashMap<>();
        private final HashMap<String, LinkedBlockingQueue<Integer>> retBufEvtTypes = new HashMap<>();
        private final HashMap<String, LinkedBlockingQueue<String>> refTagBuf = new HashMap<>();
        private final HashMap<String, LinkedBlockingQueue<Double>> refLongBuf = new HashMap<>();
        private final HashMap<String, LinkedBlockingQueue<Double>> refLatBuf = new HashMap<>();
        private final HashMap<String, LinkedBlockingQueue<Double>> refDistBuf = new HashMap<>();
        private final HashMap<String, LinkedBlockingQueue<Integer>> refGeoLevelBuf = new HashMap<>();
        /**
         * Built from the intent, these map manageIndex to its event bit flags and to its score;
         * idDistMap stays empty when no scores came in.
         */
        private final Map<Long, Integer> idEventMap = new HashMap<>();
        private final Map<Long, Double> idDistMap = new HashMap<>();

        /**
         * Adds only when the client already has a queue; otherwise the value is dropped without
         * notice.
         */
        private static <K, V> void addValueToHashMapByTag(@NonNull HashMap<K, LinkedBlockingQueue<V>> map, K key, V value) {
            if (!map.containsKey(key)) {
                return;
            }
            LinkedBlockingQueue<V> q = map.get(key);
            if (q != null) {
                q.add(value);
            }
        }

        /**
         * Queues six row fields; score and event type are added separately through addValue
         * because they come from the intent, not the row.
         */
        private void addGeofenceInfoToBufs(String cliName, GeofenceInfo cInfo) {
            addValueToHashMapByTag(retBufId, cliName, cInfo.geofenceId);
            addValueToHashMapByTag(retBufGid, cliName, cInfo.groupId);
            addValueToHashMapByTag(refTagBuf, cliName, cInfo.tag);
            addValueToHashMapByTag(refLatBuf, cliName, cInfo.latitude);
            addValueToHashMapByTag(refLongBuf, cliName, cInfo.longitude);
            addValueToHashMapByTag(refGeoLevelBuf, cliName, cInfo.geofenceLevel);
        }

        /**
         * A missing client key throws NullPointerException, while an existing but empty queue
         * returns null.
         */
        private static <K, V> V poll(@NonNull HashMap<K, LinkedBlockingQueue<V>> map, K key) throws NullPointerException {
            if (!map.containsKey(key)) {
                throw new NullPointerException();
            }
            LinkedBlockingQueue<V> q = map.get(key);
            return q.poll();
        }

        /**
         * Returns 0 for a missing key or null queue, so a client without buffers gets count 0 and
         * no event arrays.
         */
        private static <K, V> int getNullSafeHashMapSize(@NonNull HashMap<K, LinkedBlockingQueue<V>> map, K key) {
            if (!map.containsKey(key)) {
                return 0;
            }
            LinkedBlockingQueue<V> queue;
            queue = map.get(key);
            return queue == null ? 0 : queue.size();
        }

        /**
         * Returns an empty string in the same cases; otherwise the queue's bracketed element list,
         * used only for logging.
         */
        private static <K, V> String getNullSafeHashMapToString(@NonNull HashMap<K, LinkedBlockingQueue<V>> map, K key) {
            if (!map.containsKey(key)) {
                return "";
            }
            LinkedBlockingQueue<V> queue;
            queue = map.get(key);
            return queue == null ? "" : queue.toString();
        }

        /**
         * Replaces any existing queues for the client, so a second call would discard queued
         * values; updateGeofenceEvent guards it with a containsKey check.
         */
        private void initBufs(String cliName) {
            retBufId.put(cliName, new LinkedBlockingQueue<>());
            retBufGid.put(cliName, new LinkedBlockingQueue<>());
            retBufEvtTypes.put(cliName, new LinkedBlockingQueue<>());
            refTagBuf.put(cliName, new LinkedBlockingQueue<>());
            refLongBuf.put(cliName, new LinkedBlockingQueue<>());
            refLatBuf.put(cliName, new LinkedBlockingQueue<>());
            refDistBuf.put(cliName, new LinkedBlockingQueue<>());
            refGeoLevelBuf.put(cliName, new LinkedBlockingQueue<>());
        }

        private void initIdMaps(long[] ids, int[] event, double[] dists) {
            for (int i = 0; i < ids.length; i++) {
                idEventMap.put(ids[i], event[i]);
                if (dists != null) {
                    idDistMap.put(ids[i], dists[i]);
                }
            }
        }

        /**
         * Bit 0 of the event value means enter, as in 1 or 3; an ID absent from the intent is
         * neither enter nor exit.
         */
        private boolean isGeofenceTransitionEnter(GeofenceInfo cInfo) {
            return idEventMap.containsKey(cInfo.manageIndex) && (idEventMap.get(cInfo.manageIndex) & 1) > 0;
        }

        /**
         * Bit 1 means exit, as in 2 or 3.
         */
        private boolean isGeofenceTransitionExit(GeofenceInfo cInfo) {
            return idEventMap.containsKey(cInfo.manageIndex) && (idEventMap.get(cInfo.manageIndex) & 2) > 0;
        }

        // ReferenceData's functions
        public static void addGeofenceInfo(ReferenceData ref, String cliName, GeofenceInfo cInfo) {
            ref.addGeofenceInfoToBufs(cliName, cInfo);
        }

        /**
         * The raw HashMap parameter accepts any buffer from the getters below; callers cast the
         * result to that buffer's element type.
         */
        public static Object pollValue(HashMap map, String cliName) {
            return poll(map, cliName);
        }

        public static int getQueueSize(HashMap map, String cliName) {
            return getNullSafeHashMapSize(map, cliName);
        }

        public static String getQueueString(HashMap map, String cliName) {
            return getNullSafeHashMapToString(map, cliName);
        }

        public static void initBufs2(ReferenceData ref, String cliName) {
            ref.initBufs(cliName);
        }

        public static void initIdMaps2(ReferenceData ref, long[] ids, int[] event, double[] dists) {
            ref.initIdMaps(ids, event, dists);
        }

        public static boolean isGeofenceTransitionEnter2(ReferenceData ref, GeofenceInfo cInfo) {
            return ref.isGeofenceTransitionEnter(cInfo);
        }

        public static boolean isGeofenceTransitionExit2(ReferenceData ref, GeofenceInfo cInfo) {
            return ref.isGeofenceTransitionExit(cInfo);
        }

        /**
         * Number covers both the Integer event types and the Double scores.
         */
        public static void addValue(HashMap map, String cliName, Number value) {
            addValueToHashMapByTag(map, cliName, value);
        }

        /**
         * The getters return the live maps held in the fields, so callers' adds and polls change
         * this instance.
         */
        public static HashMap getRetBufId(ReferenceData ref) {
            return ref.retBufId;
        }
        public static HashMap getRetBufGid(ReferenceData ref) {
            return ref.retBufGid;
        }
        public static HashMap getRetBufEvtTypes(ReferenceData ref) {
            return ref.retBufEvtTypes;
        }
        public static HashMap getRefTagBuf(ReferenceData ref) {
            return ref.refTagBuf;
        }
        public static HashMap getRefLongBuf(ReferenceData ref) {
            return ref.refLongBuf;
        }
        public static HashMap getRefLatBuf(ReferenceData ref) {
            return ref.refLatBuf;
        }
        public static HashMap getRefDistBuf(ReferenceData ref) {
            return ref.refDistBuf;
        }
        public static HashMap getRefGeoLevelBuf(ReferenceData ref) {
            return ref.refGeoLevelBuf;
        }
        public static Map getIdDistMap(ReferenceData ref) {
            return ref.idDistMap;
        }
    }
}
