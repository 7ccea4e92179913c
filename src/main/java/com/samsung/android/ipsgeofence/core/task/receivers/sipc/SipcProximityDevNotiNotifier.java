/*
 * Hands a device notification to DevCpMsgHandlerTask by enqueuing the whole raw message as the
 * data extra, and reports success without reading any byte.
 */
package com.samsung.android.ipsgeofence.core.task.receivers.sipc;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.DevCpMsgHandlerTask;

public class SipcProximityDevNotiNotifier extends SipcNotifier {
  private static final String TAG = "[IPSA-C] "+SipcProximityDevNotiNotifier.class.getSimpleName();

  public SipcProximityDevNotiNotifier() {
  }

  @Override
  public boolean notify(Context context, byte[] data) {

    LogUtil.i(TAG, "SIPC_PROXIMITY_DEV_NOTI");
    // Returns true as soon as the work is enqueued; the message is handled later by the task.
    JobIntentService.enqueueWork(context, DevCpMsgHandlerTask.class, 529 + 3, new Intent().putExtra("data", data));

    return true;
  }
}
