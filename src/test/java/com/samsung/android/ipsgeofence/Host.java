package com.samsung.android.ipsgeofence;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.samsung.android.samsungpositioning.PositioningService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the platform's part in running the app's background work: JobScheduler jobs (and the work
 * items that JobIntentService enqueues), WorkManager's jobs among them, on a worker thread as a
 * device does, and the main looper.
 */
public final class Host {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private Host() {
    }

    /**
     * JobScheduler as the platform keeps it, with the work items of each job, which Robolectric's
     * own shadow drops.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobSchedulerWithWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final Map<Integer, List<JobWorkItem>> WORK = new ConcurrentHashMap<>();

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.computeIfAbsent(job.getId(), id -> new ArrayList<>()).add(work);
            return super.enqueue(job, work);
        }
    }

    /** The device's positioning service, which the app binds. */
    public static final PositioningService POSITIONING = new PositioningService();

    /**
     * What the device gives before the geofencing service is available: the location permissions,
     * the positioning service and the modem's version response (CP version 1004, SSH tracker),
     * then the due jobs.
     */
    public static void makeServiceAvailable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature("com.samsung.feature.samsungpositioning", true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.samsung.android.samsungpositioning.START").setPackage("com.samsung.android.samsungpositioning"),
                new android.content.ComponentName("com.samsung.android.samsungpositioning", "PositioningService"), POSITIONING);
        sendFromModem("0001000F54A301");
    }

    /** The account app's request service, which the app binds. */
    public static final com.msc.sa.service.RequestService ACCOUNT = new com.msc.sa.service.RequestService();

    /**
     * A device in the USA, on a carrier's network, whose user has signed in to the account app
     * (installed, with its account and its request service) and has the customisation service on.
     */
    public static void signInToAccount(String userId) {
        Application app = RuntimeEnvironment.getApplication();
        android.telephony.TelephonyManager telephony = app.getSystemService(android.telephony.TelephonyManager.class);
        shadowOf(telephony).setNetworkOperator("310260");
        shadowOf(telephony).setNetworkCountryIso("us");
        shadowOf(telephony).setSimOperator("310260");
        shadowOf(telephony).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        android.content.pm.PackageInfo accountApp = new android.content.pm.PackageInfo();
        accountApp.packageName = "com.osp.app.signin";
        accountApp.setLongVersionCode(1_400_000_000L);
        accountApp.applicationInfo = new android.content.pm.ApplicationInfo();
        accountApp.applicationInfo.packageName = accountApp.packageName;
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account(userId, "com.osp.app.signin"));
        ACCOUNT.userId = userId;
        android.content.pm.ProviderInfo rubin = new android.content.pm.ProviderInfo();
        rubin.authority = "com.samsung.android.rubin.state";
        Robolectric.buildContentProvider(com.samsung.android.rubin.RubinStateProvider.class).create(rubin);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.msc.action.samsungaccount.REQUEST_SERVICE").setClassName("com.osp.app.signin", "com.msc.sa.service.RequestService"),
                new android.content.ComponentName("com.osp.app.signin", "com.msc.sa.service.RequestService"), ACCOUNT);
    }

    /** The device's phone service, which the app, holding its permission, binds for RIL requests. */
    public static com.sec.phone.SecPhoneService servePhoneService() {
        Application app = RuntimeEnvironment.getApplication();
        com.sec.phone.SecPhoneService phone = new com.sec.phone.SecPhoneService();
        shadowOf(app).grantPermissions("com.sec.phone.permission.SEC_FACTORY_PHONE");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName("com.sec.phone", "com.sec.phone.SecPhoneService"),
                new android.content.ComponentName("com.sec.phone", "com.sec.phone.SecPhoneService"), phone.messenger.getBinder());
        return phone;
    }

    /** The frames that the app has sent to the modem so far, in hex, one per frame. */
    public static List<String> framesToModem() throws java.io.IOException {
        java.nio.file.Path frames = java.nio.file.Paths.get(System.getProperty("ipchelper.frames"));
        return java.nio.file.Files.exists(frames) ? java.nio.file.Files.readAllLines(frames) : List.of();
    }

    /** The access points that each Wi-Fi scan finds, as BSSIDs, with a strong signal. */
    public static void setWifiAccessPoints(String... bssids) {
        List<android.net.wifi.ScanResult> results = new ArrayList<>();
        for (String bssid : bssids) {
            android.net.wifi.ScanResult result = new android.net.wifi.ScanResult();
            result.BSSID = bssid;
            result.SSID = "ap-" + bssid;
            result.level = -50;
            result.frequency = 2412;
            result.timestamp = android.os.SystemClock.elapsedRealtime() * 1000;
            results.add(result);
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.wifi.WifiManager.class)).setScanResults(results);
    }

    /** The fix that the network location provider gives. */
    public static void setNetworkLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        android.location.LocationManager locationManager = app.getSystemService(android.location.LocationManager.class);
        android.location.Location location = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(location);
    }

    /** The last event of the given type that the app broadcast to a client app. */
    public static Intent broadcastTo(String clientPackage, String ipsEventType) {
        List<Intent> sent = broadcastsTo(clientPackage, ipsEventType);
        if (sent.isEmpty()) {
            throw new AssertionError("no " + ipsEventType + " broadcast to " + clientPackage + " in "
                    + shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        }
        return sent.get(sent.size() - 1);
    }

    /** The events of the given type that the app broadcast to a client app, oldest first. */
    public static List<Intent> broadcastsTo(String clientPackage, String ipsEventType) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (intent.getComponent() != null && clientPackage.equals(intent.getComponent().getPackageName())
                    && ipsEventType.equals(intent.getStringExtra("ipsEventType"))) {
                sent.add(intent);
            }
        }
        return sent;
    }

    /** A message from the modem, as the radio layer broadcasts it to the app. */
    public static void sendFromModem(String hex) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY")
                .setClassName(app, "com.samsung.android.ipsgeofence.task.receivers.IpsCpReceiver").putExtra("data", hex));
        runDueJobs();
    }

    /**
     * Wi-Fi as a device has it: each scan that the app starts ends with the platform's broadcast of
     * the scan results.
     */
    @Implements(android.net.wifi.WifiManager.class)
    public static class WifiManagerWithScans extends org.robolectric.shadows.ShadowWifiManager {
        @Override
        @Implementation
        protected boolean startScan() {
            boolean started = super.startScan();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                    .putExtra(android.net.wifi.WifiManager.EXTRA_RESULTS_UPDATED, true));
            return started;
        }
    }

    /** Lets the device's time pass: what the main looper has due meanwhile runs. */
    public static void letTimePass(java.time.Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Play services' fused location as the device gives it: the current and the last location are
     * the location manager's last fix (network, else GPS).
     */
    @Implements(value = com.google.android.gms.location.LocationServices.class, isInAndroidSdk = false)
    public static class FusedLocation {
        @Implementation
        protected static com.google.android.gms.location.FusedLocationProviderClient getFusedLocationProviderClient(android.content.Context context) {
            return (com.google.android.gms.location.FusedLocationProviderClient) java.lang.reflect.Proxy.newProxyInstance(
                    FusedLocation.class.getClassLoader(), new Class<?>[] {com.google.android.gms.location.FusedLocationProviderClient.class},
                    (proxy, method, args) -> {
                        if (!method.getName().equals("getCurrentLocation") && !method.getName().equals("getLastLocation")) {
                            throw new UnsupportedOperationException(method.getName());
                        }
                        android.location.LocationManager locations = context.getSystemService(android.location.LocationManager.class);
                        android.location.Location fix = locations.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                        return com.google.android.gms.tasks.Tasks.forResult(fix != null ? fix
                                : locations.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER));
                    });
        }

        @Implementation
        protected static com.google.android.gms.location.FusedLocationProviderClient getFusedLocationProviderClient(android.app.Activity activity) {
            return getFusedLocationProviderClient((android.content.Context) activity);
        }
    }

    /** The platform's event delegation service, which keeps the app's delegated PendingIntents. */
    public static final com.samsung.android.sepunion.SemEventDelegationManager EVENT_DELEGATOR =
            new com.samsung.android.sepunion.SemEventDelegationManager();

    /** The platform's contexts, which serve the event delegation service under its name. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ContextWithEventDelegator extends org.robolectric.shadows.ShadowContextImpl {
        @Override
        @Implementation
        protected Object getSystemService(String name) {
            return "semeventdelegator".equals(name) ? EVENT_DELEGATOR : super.getSystemService(name);
        }
    }

    /** A client app fully removed: the platform fires the PendingIntents delegated for its package. */
    public static void removePackage(String packageName) throws Exception {
        Field registrations = EVENT_DELEGATOR.getClass().getDeclaredField("registrations");
        registrations.setAccessible(true);
        for (Map.Entry<?, ?> registration : ((Map<?, ?>) registrations.get(EVENT_DELEGATOR)).entrySet()) {
            if (((List<?>) registration.getValue()).contains(packageName)) {
                ((android.app.PendingIntent) registration.getKey()).send(RuntimeEnvironment.getApplication(), 0,
                        new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, android.net.Uri.parse("package:" + packageName)));
            }
        }
        runDueJobs();
    }

    /** Runs code on the worker thread, as a job's work runs, and waits for it. */
    public static <T> T onWorker(Work<T> work) throws Exception {
        Callable<T> call = () -> {
            try {
                return work.run();
            } catch (Exception | Error e) {
                throw e;
            } catch (Throwable t) {
                throw new IllegalStateException(t);
            }
        };
        java.util.concurrent.Future<T> result = WORKER.submit(call);
        // The main thread goes on meanwhile, delivering what the work waits for (broadcasts, callbacks).
        for (long end = System.currentTimeMillis() + 30_000; !result.isDone() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return result.get(1, TimeUnit.SECONDS);
    }

    /** Work that may throw what the app's own calls declare. */
    public interface Work<T> {
        T run() throws Throwable;
    }

    /** Runs the main looper, then each due job (no delay beyond a millisecond, not periodic, no content trigger), until none is left. */
    public static void runDueJobs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        for (int round = 0; round < 50; round++) {
            idle();
            JobInfo due = scheduler.getAllPendingJobs().stream()
                    .filter(job -> !job.isPeriodic() && job.getMinLatencyMillis() <= 1 && job.getTriggerContentUris() == null)
                    .findFirst().orElse(null);
            if (due == null) {
                return;
            }
            runJob(due.getId());
        }
    }

    /** Runs one pending job now, whatever its timing, as the platform does when it is due. */
    public static void runJob(int jobId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // Some jobs are scheduled from a background thread, as the emergency alert's switch does.
        waitFor(() -> scheduler.getPendingJob(jobId) != null);
        JobInfo job = scheduler.getPendingJob(jobId);
        if (!job.isPeriodic()) {
            scheduler.cancel(jobId);
        }
        Class<? extends android.app.Service> serviceClass = Class.forName(job.getService().getClassName()).asSubclass(android.app.Service.class);
        if (JobIntentService.class.isAssignableFrom(serviceClass)) {
            List<JobWorkItem> items = JobSchedulerWithWork.WORK.remove(jobId);
            JobIntentService service = (JobIntentService) Robolectric.buildService(serviceClass).create().get();
            Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            for (JobWorkItem item : items == null ? List.<JobWorkItem>of() : items) {
                onWorker(() -> onHandleWork.invoke(service, item.getIntent()));
                idle();
            }
            service.onDestroy();
        } else {
            JobService service = (JobService) Robolectric.buildService(serviceClass).create().get();
            service.onStartJob(new JobParameters(null, null, jobId, job.getExtras(), job.getTransientExtras() == null
                    ? new Bundle() : job.getTransientExtras(), null, 0, false, false, false, null, null, null));
        }
        idle();
    }

    /** Runs the main looper until the condition holds (at most 30 s), and fails if it never does. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met within 30 s");
        }
    }

    /** Runs what is due on the main looper until background threads have posted nothing for a while. */
    public static void idle() throws InterruptedException {
        Looper main = Looper.getMainLooper();
        for (int quiet = 0, round = 0; quiet < 10 && round < 500; round++) {
            if (shadowOf(main).isIdle()) {
                quiet++;
                Thread.sleep(20);
            } else {
                quiet = 0;
                shadowOf(main).idle();
            }
        }
    }
}
