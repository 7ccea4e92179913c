/*
 * Reads a first-call (activation) date from the modem through a raw OEM RIL request and stores it
 * as epoch milliseconds in GeoPushInfoPrefs. schedule() posts a one-shot job unless
 * GeoPushUtilityFunction.isFctWritten() reports the date is already stored. onStartJob requires
 * the factory-phone permission and then runs SwitchAction(this, 1) on the io scheduler with a
 * 5-second timeout. Errors, including the timeout, are routed through JobCallbackDispatcher kind 0
 * to onJobError. requestFirstCall is the static entry point to getFirstCall, which builds a 4-byte
 * request and creates a FirstCallHandler on the main looper. The handler sends the request and
 * then parses and stores the reply.
 */
package com.samsung.android.ipsgeofence.geopush.task.util;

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

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector.JobTaskAction;
import com.samsung.android.ipsgeofence.core.util.Constants;
import com.samsung.android.ipsgeofence.geopush.service.SwitchAction;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.util.FactoryPhone;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class FirstCallDateUpdateService extends JobService {
    private static final String TAG = "[IPSA] FirstCallDateUpdateService";
    /**
     * First byte of the request packet, which selects the OEM function group.
     */
    private static final int OEM_FUNCTION_ID_HIDDEN_MENU = 0x51;
    /**
     * Second byte of the request packet. It is also the Message.what given to the reply, and
     * handleMessage matches on it.
     */
    private static final int OEM_HIDDEN_GET_ACTIVATION_DATE = 0x0D;
    /**
     * Holds the single job subscription. onStopJob clears it, while completion, error and
     * onDestroy dispose it. In RxJava, a disposed CompositeDisposable disposes anything added
     * afterwards immediately.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @VisibleForTesting
    public FirstCallDateUpdateService() {
    }

    /**
     * Static bridge to the private onJobError. sneakyThrow rethrows any throwable unchanged, so
     * checked exceptions escape without being wrapped.
     */
    public static void handleStartJobError(FirstCallDateUpdateService service, JobParameters jobParameters, Throwable e) {
        try {
            service.onJobError(jobParameters, e);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static bridge to the private onJobComplete, with the same rethrow behavior as
     * handleStartJobError.
     */
    public static void handleStartJobComplete(FirstCallDateUpdateService service, JobParameters jobParameters) {
        try {
            service.onJobComplete(jobParameters);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Gives other classes access to the private getFirstCall.
     */
    public static void requestFirstCall(FirstCallDateUpdateService service) {
        service.getFirstCall();
    }

    /**
     * Sends the request from its constructor and receives the reply on the looper it is bound to.
     * Every path through handleMessage releases the FactoryPhone connection.
     */
    public static class FirstCallHandler extends Handler {
        private static final String TAG = "[IPSA] FirstCallHandler";
        private FactoryPhone mFactoryPhone;

        /**
         * Because the request goes out during construction, creating an instance is enough to
         * start the query; callers need not keep a reference.
         */
        public FirstCallHandler(@NonNull Looper looper, @NonNull Context applicationContext, byte[] getActivationDate) {
            super(looper);
            LogUtil.i(TAG, "FirstCallHandler");
            initFactoryPhone(applicationContext, getActivationDate);
        }

        /**
         * Nulling the field makes repeated calls harmless.
         */
        private void clearFactoryPhone() {
            LogUtil.i(TAG, "clearFactoryPhone");
            if (mFactoryPhone != null) {
                mFactoryPhone.disconnectFromRilService();
                mFactoryPhone = null;
            }
        }

        /**
         * Bytes 0–1 hold the year with the low byte first, byte 2 holds the month and byte 3 the
         * day. Example: {0xE7, 0x07, 5, 12} reverses to {0x07, 0xE7}, giving year 2023 and the
         * result "2023-05-12". Fewer than 4 bytes, or a year outside 2001–2999, returns the
         * 15-zero error value. Month and day are signed bytes and are not range-checked.
         */
        @SuppressLint("DefaultLocale")
        @NonNull
        private static String getFirstCallDateValue(@NonNull byte[] data) {
            LogUtil.i(TAG, "getFirstCallDateValue : data=" + Arrays.toString(data));
            String errorValue = "000000000000000";
            if (data.length < 4) {
                return errorValue;
            }
            //-- get 'First Call Date'
            byte[] reversed = {data[1], data[0]};
            int year = 0;
            for (int i = 0; i < 2; i++) {
                // Masking with 0xFF stops a byte above 0x7F from sign-extending to a negative int.
                year = (year << 8) + (reversed[i] & 0xFF);
            }
            int month = data[2];
            int day = data[3];
            // Both bounds are exclusive, so the years 2000 and 3000 themselves are rejected.
            if (year > 2000 && year < 3000) {
                return String.format("%04d-%02d-%02d", year, month, day);
            }

            return errorValue;
        }

        /**
         * obtainMessage binds the reply to this handler with what set to 0x0D.
         */
        private void initFactoryPhone(@NonNull Context applicationContext, byte[] data) {
            mFactoryPhone = GeoPushUtilityFunction.getFactoryPhone(applicationContext);
            mFactoryPhone.invokeOemRilRequestRaw(data, obtainMessage(OEM_HIDDEN_GET_ACTIVATION_DATE));
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.i(TAG, "handleMessage : msg.what=" + msg.what);
            // A missing "error" key reads as 0 from the Bundle, which counts as success. A
            // non-zero error or a null response abandons the query and releases the connection.
            int errType = msg.getData().getInt("error");
            if (errType != 0) {
                LogUtil.w(TAG, "handleMessage : AsyncResult exception occur!!! - error=" + errType);
                clearFactoryPhone();
                return;
            }
            byte[] responseData = msg.getData().getByteArray("response");
            if (responseData == null) {
                clearFactoryPhone();
                return;
            }

            // A reply with any other what is ignored, but the connection is still cleared below.
            if (msg.what == OEM_HIDDEN_GET_ACTIVATION_DATE) {
                //-- get First Call Date
                String firstCallDate = getFirstCallDateValue(responseData);
                updateFirstCallDate(firstCallDate);
            }
            clearFactoryPhone();
        }

        /**
         * The error value is filtered out first. Any other string is parsed as midnight in the
         * default time zone: "2023-05-12" becomes that local midnight in milliseconds, stored as a
         * string. SimpleDateFormat is lenient by default, so an out-of-range month or day rolls
         * over rather than failing. Parse exceptions are logged and swallowed.
         */
        public void updateFirstCallDate(@NonNull String date) {
            if (date.equals("000000000000000")) {
                LogUtil.w(TAG, "updateFirstCallDate : ERROR_VALUE");
                return;
            }
            try {
                Date unixDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
                if (unixDate != null) {
                    String unixMilliseconds = String.valueOf(unixDate.getTime());
                    LogUtil.i(TAG, "updateFirstCallDate : date=" + date + ", " + "unixDate=" + unixDate + ", " + "unixDate.getTime=" + unixMilliseconds);
                    GeoPushInfoPrefs.getInstance().setFirstCallDateInMilli(unixMilliseconds);
                } else {
                    LogUtil.w(TAG, "updateFirstCallDate : unixDate is null");
                }
            } catch (Exception e) {
                LogUtil.w(TAG, "updateFirstCallDate : e=" + e);
            }
        }
    } // end of class FirstCallHandler

    /**
     * Returns early if the date is already written or no JobScheduler is available. The job ID is
     * fixed, so scheduling again replaces a pending job with the same ID.
     */
    public static void schedule(@NonNull Context context) {
        if (GeoPushUtilityFunction.isFctWritten()) {
            LogUtil.i(TAG, "schedule : firstCallDate already exists");
            return;
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            LogUtil.w(TAG, "schedule : jobScheduler is null");
            return;
        }
        LogUtil.i(TAG, "schedule");
        JobInfo.Builder builder = new JobInfo.Builder(Constants.JobId.FIRST_CALL_DATE_UPDATE_JOB_ID, new ComponentName(context, FirstCallDateUpdateService.class));
        // A minimum latency of 1 ms lets the job run almost immediately.
        builder.setMinimumLatency(1);
        builder.setTriggerContentMaxDelay(1);
        jobScheduler.schedule(builder.build());
    }

    /**
     * Test hook that forces message.what to the activation-date code and hands the message to a
     * fresh handler. Note that the handler's constructor also sends a real request.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void handleMessageWithFirstCallHandlerForTest(@NonNull Message message, @NonNull Context applicationContext, byte[] getActivationDate) {
        message.what = OEM_HIDDEN_GET_ACTIVATION_DATE;
        FirstCallHandler handler = new FirstCallHandler(Looper.getMainLooper(), applicationContext, getActivationDate);
        handler.handleMessage(message);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // Disposing cancels any in-flight work before the service is torn down.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Without the factory-phone permission the method returns false, so the job ends with no
        // work done and no call to jobFinished is needed.
        if (!CommonUtil.hasPermission(this, "com.sec.phone.permission.SEC_FACTORY_PHONE")) {
            LogUtil.w(TAG, "onStartJob : no permission");
            return false;
        }
        mCompositeDisposable.add(Completable
                .fromAction(new SwitchAction(this, 1))
                .subscribeOn(Schedulers.io())
                .timeout(5000, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe(new JobTaskAction(this, jobParameters, 1),
                        new JobCallbackDispatcher(this, jobParameters, 0)
                ));
        // Returning true tells JobScheduler that work continues until jobFinished is called from a
        // completion or error path.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtil.i(TAG, "onStopJob");
        // Returning false asks JobScheduler not to reschedule the stopped job.
        mCompositeDisposable.clear();
        return false;
    }

    /**
     * DataOutputStream writes the short big-endian, so the packet is {0x51, 0x0D, 0x00, 0x04}. An
     * IOException is only logged, and whatever bytes were written are still sent.
     */
    private void getFirstCall() {
        LogUtil.i(TAG, "getFirstCall");
        ByteArrayOutputStream getFirstCallDates = new ByteArrayOutputStream();
        try (DataOutputStream dataOutputStream = new DataOutputStream(getFirstCallDates)) {
            dataOutputStream.writeByte(OEM_FUNCTION_ID_HIDDEN_MENU);//-- oem function ID hidden menu
            dataOutputStream.writeByte(OEM_HIDDEN_GET_ACTIVATION_DATE);//-- oem command ID '13' for get activation date
            dataOutputStream.writeShort(4);//-- data length 4 byte
        } catch (IOException e) {
            LogUtil.w(TAG, "getFirstCall : e=" + e);
        }

        // Prepares a looper for the calling thread if it has none. The handler itself uses the
        // main looper, so the reply is handled on the main thread.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            Looper.prepare();
        }
        new FirstCallHandler(Looper.getMainLooper(), getApplicationContext(), getFirstCallDates.toByteArray());
    }

    /**
     * Disposes the subscription and reports the job finished without asking for a reschedule.
     */
    private void onJobComplete(JobParameters jobParameters) throws Exception {
        LogUtil.i(TAG, "onStartJob - onComplete(d=" + mCompositeDisposable.size() + ")");
        mCompositeDisposable.dispose();
        jobFinished(jobParameters, false);
    }

    /**
     * Uses the same teardown as completion, so a failed or timed-out job is not retried by
     * JobScheduler.
     */
    private void onJobError(JobParameters jobParameters, Throwable e) throws Exception {
        LogUtil.w(TAG, "onStartJob - onError(d=" + mCompositeDisposable.size() + "), e=" + e);
        mCompositeDisposable.dispose();
        jobFinished(jobParameters, false);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
