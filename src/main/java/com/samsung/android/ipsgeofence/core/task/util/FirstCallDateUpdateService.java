/*
 * Reads the device's first-call date through a factory phone client and stores it in PrefStore as
 * epoch milliseconds. schedule posts a one-off job only while DateStore reports no stored date.
 * onStartJob checks a permission, then runs fetchFirstCallDate on a worker thread with a 5-second
 * limit. fetchFirstCallDate builds a command and hands it to a FirstCallHandler bound to the main
 * looper, which sends the request and receives the reply in handleMessage, where the reply bytes
 * are parsed into a date and saved. The job finishes once the request has been issued, so the
 * reply can arrive after jobFinished.
 */
package com.samsung.android.ipsgeofence.core.task.util;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import dates.DateStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import factory.FactoryPhoneClient;

import prefs.PrefStore;

import common.AppContextHelper;
import common.IpsaLogger;

import reactive.ActionTask;

import threading.SchedulerPool;

import disposable.DisposableHolder;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class FirstCallDateUpdateService extends JobService {
    private static final String TAG = "[IPSA] FirstCallDateUpdateService";
    /**
     * Holds the subscription started in onStartJob; it is cleared when the work ends and disposed
     * when the system stops the job.
     */
    private final DisposableHolder disposable = new DisposableHolder();

    /**
     * Builds the command bytes in big-endian order with DataOutputStream, then creates the
     * handler, whose constructor sends the request at once; the reply is handled later on the main
     * thread, not here.
     */
    private void fetchFirstCallDate() {
        IpsaLogger.info(TAG, "getFirstCall");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DataOutputStream dos = new DataOutputStream(out)) {
            dos.writeByte(81);
            dos.writeByte(13);
            dos.writeShort(4);
        } catch (IOException ex) {
            IpsaLogger.warn(TAG, "getFirstCall : e=" + ex);
        }

        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        new FirstCallHandler(Looper.getMainLooper(), getApplicationContext(), out.toByteArray());
    }

    /**
     * This method and onFetchError below end the job the same way: they release the subscription
     * and report the job done with no reschedule, so a failed or timed-out attempt waits for the
     * next schedule call.
     */
    private void onFetchComplete(JobParameters params) throws Exception {
        IpsaLogger.info(TAG, "onStartJob - onComplete(d=" + disposable.describe() + ")");
        disposable.clear();
        jobFinished(params, false);
    }

    private void onFetchError(JobParameters params, Throwable e) throws Exception {
        IpsaLogger.warn(TAG, "onStartJob - onError(d=" + disposable.describe() + "), e=" + e);
        disposable.clear();
        jobFinished(params, false);
    }

    /**
     * Lives on the main looper and owns the factory phone client from the request until
     * handleMessage releases it after a reply.
     */
    private static class FirstCallHandler extends Handler {
        private FactoryPhoneClient factoryPhoneRequest;

        FirstCallHandler(Looper looper, Context context, byte[] cmd) {
            super(looper);
            IpsaLogger.info("[IPSA] FirstCallHandler", "FirstCallHandler");
            requestFirstCallDate(context, cmd);
        }

        private void clearFactoryPhone() {
            IpsaLogger.info("[IPSA] FirstCallHandler", "clearFactoryPhone");
            if (factoryPhoneRequest != null) {
                factoryPhoneRequest.release();
                factoryPhoneRequest = null;
            }
        }

        /**
         * Turns a reply of at least 4 bytes into "yyyy-MM-dd" text, taking the year from bytes
         * 0-1, the month from byte 2 and the day from byte 3. For example, {0xE4, 0x07, 5, 12}
         * gives year 0x07E4 = 2020 and returns "2020-05-12". Shorter replies, and years outside
         * 2001 to 2999, return the error sentinel.
         */
        @SuppressLint("DefaultLocale")
        private static String parseFirstCallDate(byte[] data) {
            IpsaLogger.info("[IPSA] FirstCallHandler", "getFirstCallDateValue : data=" + Arrays.toString(data));
            String ERROR_VALUE = "000000000000000";
            if (data.length < 4) {
                return ERROR_VALUE;
            }
            // The year is stored in the first two bytes, low byte first
            int revY = 0;
            // Swaps the two year bytes so the loop can build the value high byte first; & 255
            // keeps each byte unsigned while shifting.
            byte[] array = new byte[]{data[1], data[0]};
            for (int i = 0; i < 2; i++) {
                revY = (revY << 8) + (array[i] & 255);
            }
            byte month = data[2];
            byte day = data[3];
            int year = revY;
            if (year <= 2000 || year >= 3000) {
                return ERROR_VALUE;
            }
            return String.format("%04d-%02d-%02d", year, month, day);
        }

        /**
         * Passes a message bound to this handler with what 13, which is the code handleMessage
         * matches for a first-call reply.
         */
        private void requestFirstCallDate(Context context, byte[] cmd) {
            factoryPhoneRequest = PermissionChecker.getFactoryPhoneClient(context);
            factoryPhoneRequest.request(cmd, obtainMessage(13));
        }

        /**
         * Skips the sentinel from parseFirstCallDate, then parses the date as midnight in the
         * default time zone and stores the epoch milliseconds as a decimal string. Any parse
         * failure is logged and nothing is stored.
         */
        public void updateFirstCallDate(String date) {
            if (date.equals("000000000000000")) {
                IpsaLogger.warn("[IPSA] FirstCallHandler", "updateFirstCallDate : ERROR_VALUE");
                return;
            }
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date unixDate = dateFormat.parse(date);
                if (unixDate == null) {
                    IpsaLogger.warn("[IPSA] FirstCallHandler", "updateFirstCallDate : unixDate is null");
                    return;
                }
                String unixDateStr = String.valueOf(unixDate.getTime());
                IpsaLogger.info("[IPSA] FirstCallHandler", "updateFirstCallDate : date=" + date + ", unixDate=" + unixDate + ", unixDate.getTime=" + unixDateStr);
                PrefStore.getInstance().setFirstCallDate(unixDateStr);
            } catch (Exception ex) {
                IpsaLogger.warn("[IPSA] FirstCallHandler", "updateFirstCallDate : e=" + ex);
            }
        }

        @Override
        public void handleMessage(Message message) {
            IpsaLogger.info("[IPSA] FirstCallHandler", "handleMessage : msg.what=" + message.what);
            // A non-zero "error" value or a missing "response" byte array ends the exchange
            // without storing anything; each path, including success, releases the client.
            int error = message.getData().getInt("error");
            if (error != 0) {
                IpsaLogger.warn("[IPSA] FirstCallHandler", "handleMessage : AsyncResult exception occur!!! - error=" + error);
                clearFactoryPhone();
                return;
            }

            byte[] response = message.getData().getByteArray("response");
            if (response == null) {
                clearFactoryPhone();
                return;
            }
            if (message.what == 13) {
                updateFirstCallDate(parseFirstCallDate(response));
            }
            clearFactoryPhone();
        }
    }

    /**
     * Schedules job 598 with a 1 ms minimum latency, unless a first-call date is already stored or
     * no JobScheduler exists.
     */
    public static void schedule(Context context) {
        if (DateStore.hasFirstCallDate()) {
            IpsaLogger.info(TAG, "schedule : firstCallDate already exists");
            return;
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        if (jobScheduler == null) {
            IpsaLogger.warn(TAG, "schedule : jobScheduler is null");
            return;
        }
        IpsaLogger.info(TAG, "schedule");
        JobInfo.Builder builder = new JobInfo.Builder(598, new ComponentName(context, FirstCallDateUpdateService.class));
        builder.setMinimumLatency(1);
        builder.setTriggerContentMaxDelay(1);
        jobScheduler.schedule(builder.build());
    }

    @Override
    public void onDestroy() {
        IpsaLogger.info(TAG, "onDestroy");
        disposable.clear();
        super.onDestroy();
    }

    /**
     * Returns false without the factory phone permission, telling the system no work is running.
     * Otherwise the fetch runs on a worker thread, and returning true keeps the job alive until
     * onFetchComplete or onFetchError calls jobFinished.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        if (!AppContextHelper.hasPermission(this, "com.sec.phone.permission.SEC_FACTORY_PHONE")) {
            IpsaLogger.warn(TAG, "onStartJob : no permission");
            return false;
        }

        // A fetch lasting longer than 5000 ms is turned into an error and routed to onFetchError.
        disposable.set(ActionTask.fromAction(this::fetchFirstCallDate)
                .subscribeOn(SchedulerPool.worker())
                .timeout(5000L, TimeUnit.MILLISECONDS, SchedulerPool.worker())
                .subscribe(() -> onFetchComplete(params), e -> onFetchError(params, e)));
        return true;

    }

    /**
     * Disposes the subscription so its callbacks no longer fire, and returns false so the system
     * does not reschedule this run.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        IpsaLogger.info(TAG, "onStopJob");
        disposable.dispose();
        return false;
    }
}
