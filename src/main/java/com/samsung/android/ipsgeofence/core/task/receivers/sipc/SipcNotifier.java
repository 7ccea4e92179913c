/*
 * Common contract for handlers of one SIPC message type; notify reports success.
 */
package com.samsung.android.ipsgeofence.core.task.receivers.sipc;

import android.content.Context;

public abstract class SipcNotifier {
  public abstract boolean notify(Context context, byte[] data);
}
