/*
 * Turns acknowledgement messages into log output and takes no other action. Byte 1 selects the
 * acknowledged event. For a service acknowledgement, byte 2 gives the outcome and, for the two
 * failure outcomes, byte 3 gives the cause. notify returns false only when a byte it needs is
 * missing; otherwise it returns true.
 */
package com.samsung.android.ipsgeofence.core.task.receivers.sipc;

import android.content.Context;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

public class SipcProximityAckForEventNotifier extends SipcNotifier {
  
  private static final String TAG = "[IPSA-C] "+SipcProximityAckForEventNotifier.class.getSimpleName();
  /**
   * Outcome codes compared against data[2].
   */
  private static final int ACK_START_SUCCESS = 0;
  private static final int ACK_START_FAIL = 1;
  private static final int ACK_TERMINATE_SUCCESS = 2;
  private static final int ACK_TERMINATE_FAIL = 3;
  private static final int ACK_VERSION_CHECK_SUCCESS = 4;
  private static final int ACK_VERSION_CHECK_FAIL = 5;
  /**
   * Cause codes read from data[3]; the start-fail branch compares against the literals 0 to 3,
   * which hold the same values.
   */
  private static final int ACK_ERROR_ALREADY_SCHEDULED = 0;
  private static final int ACK_ERROR_NO_CPP_GF_SERVICE = 1;
  private static final int ACK_ERROR_NO_SSH_SERVICE = 2;
  private static final int ACK_ERROR_NO_CMT_SERVICE = 3;

  /**
   * Relies on notify having checked for at least three bytes. Only the two failure outcomes read
   * data[3], so they alone check for a fourth byte. Outcome values outside 0 to 5 match no case,
   * log nothing and still return true.
   */
  private boolean handleServiceAck(byte[] data) {

    switch (data[2]) {
      case ACK_START_SUCCESS:
        LogUtil.i(TAG, "start success");
        break;
      case ACK_START_FAIL:
        LogUtil.i(TAG, "start fail");

        if (data.length < 4) {
          LogUtil.e(TAG, "notify : invalid data");
          return false;
        }

        switch (data[3]) {
          case 0:
            LogUtil.i(TAG, "already started");
            break;
          case 1:
            LogUtil.i(TAG, "no cpp GF service");
            break;
          case 2:
            LogUtil.i(TAG, "no ssh service");
            break;
          case 3:
            LogUtil.i(TAG, "no cmt service");
            break;
          default:
            LogUtil.w(TAG, "Unknown cause of failure type : " + data[3]);
            break;
        }
        break;
      case ACK_TERMINATE_SUCCESS:
        LogUtil.i(TAG, "terminate success");
        break;
      case ACK_TERMINATE_FAIL:
        LogUtil.i(TAG, "termination fail");

        if (data.length < 4) {
          LogUtil.e(TAG, "notify : invalid data");
          return false;
        }

        // Any cause other than 0 is logged as an undefined failure.
        if (data[3] == ACK_ERROR_ALREADY_SCHEDULED) {
          LogUtil.i(TAG, "already terminated");
        } else {
          LogUtil.i(TAG, "undefined failure");
        }

        break;
      case ACK_VERSION_CHECK_SUCCESS:
        LogUtil.i(TAG, "version check success");
        break;
      case ACK_VERSION_CHECK_FAIL:
        LogUtil.i(TAG, "version check fail");
        break;
    }

    return true;
  }

  @Override
  public boolean notify(Context context, byte[] data) {

    LogUtil.i(TAG, "SIPC_PROXIMITY_ACK_FOR_EVT");
    // data[1] is read without a length check, so the message needs at least two bytes. The default
    // branch sits before cases 2 and 3, but switch matching does not depend on that order.
    switch (data[1]) {
      case 0:
        // Example: three bytes with data[1] 0 and data[2] 4 reach the version-check success log,
        // while a two-byte message with data[1] 0 returns false here.
        if (data.length < 3) {
          LogUtil.e(TAG, "notify : invalid data");
          return false;
        }

        if (!handleServiceAck(data)) { return false; }
        break;
      default:
        LogUtil.i(TAG, "undefined event");
        break;
      case 2:
        LogUtil.i(TAG, "get policy ack");
        break;
      case 3:
        LogUtil.i(TAG, "get report ack");
        break;
    }

    return true;
  }
}
