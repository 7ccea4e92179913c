/*
 * Builds single-button alert dialogs from a PopupType and lets only one be open at a time. A
 * static flag is set just before a dialog is shown and cleared when it is dismissed or when
 * showing fails. The network helper requests a non-cancelable disconnected popup; its button
 * dismisses the dialog and can finish the calling activity.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;

class AlertDialogUtil {
    private static final String TAG = "[IPSA] AlertDialogUtil";

    /**
     * Shared by every caller in the process, and while it is true further dialog requests are
     * dropped.
     */
    private static Boolean isShowingDialog = false;

    /**
     * The short form finishes the activity when the popup's button is pressed.
     */
    public static boolean checkIsNetworkNotConnectedAndDisplayPopupIfNecessary(@NonNull Context context) {
        return checkIsNetworkNotConnectedAndDisplayPopupIfNecessary(context, true);
    }

    public static boolean checkIsNetworkNotConnectedAndDisplayPopupIfNecessary(@NonNull Context context, boolean isFinishActivity) {
        // Returns true whenever the network is down, even if the popup was skipped because another
        // dialog was already showing.
        if (!IpsUtilityFunction.isNetworkConnected()) {
            makeAlertDialog(context, PopupType.NETWORK_DISCONNECTED, false,
                    (dialog, which) -> onNetworkDisconnectedClick(isFinishActivity, context, dialog, which));
            return true;
        } else {
            return false;
        }
    }

    private AlertDialogUtil() {
        // Throwing here blocks instantiation even through reflection.
        throw new IllegalStateException("Utility class");
    }

    static void onNetworkDisconnectedClick(boolean shouldFinishActivity, final Context context, final DialogInterface dialog, final int which) {
        LogUtil.i(TAG, "onClick : positive button is clicked for NETWORK_DISCONNECTED");
        dialog.dismiss();

        // The activity is finished only when requested and when the context really is an Activity;
        // other contexts just lose the dialog.
        if (shouldFinishActivity && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    static void onDialogDismissed(final DialogInterface dialog) {
        isShowingDialog = false;
    }

    public static void makeAlertDialog(@NonNull final Context context, @NonNull final PopupType type, boolean isCancelable, DialogInterface.OnClickListener listener) {
        String message;
        // mMsgExtraCount is the number of format arguments. With 2, the service name and the extra
        // string fill the message's two placeholders; with 1, only the extra string is used; with
        // 0, the message is used as is.
        switch (type.mMsgExtraCount) {
            case 2:
                message = String.format(context.getString(type.mMsgStringId),
                        context.getString(CommonUtil.getServiceName()),
                        context.getString(type.mMsgExtraStringId));
                break;
            case 1:
                message = String.format(context.getString(type.mMsgStringId), context.getString(type.mMsgExtraStringId));
                break;
            case 0:
                message = context.getString(type.mMsgStringId);
                break;
            default:
                LogUtil.w(TAG, "makeAlertDialog : shouldn't be here. This case is not supported yet. mMsgExtraCount=" + type.mMsgExtraCount);
                // A null message produces a dialog with a title and button but no body text.
                message = null;
                break;
        }
        makeAlertDialogWithMessage(context, type, isCancelable, message, listener);
    }

    public static void makeAlertDialogWithMessage(@NonNull final Context context, @NonNull final PopupType type,  boolean isCancelable, @Nullable String message, DialogInterface.OnClickListener listener) {
        if (isShowingDialog) {
            LogUtil.i(TAG, "makeAlertDialogWithMessage : already showing another dialog, so skip");
            return;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setCancelable(isCancelable);

        if (type.mHasTitle) {
            alertDialogBuilder.setTitle(type.mTitleStringId);
        }

        if (message != null) {
            alertDialogBuilder.setMessage(message);
        }

        alertDialogBuilder.setPositiveButton(type.mButton1StringId, listener);

        alertDialogBuilder.setOnDismissListener(AlertDialogUtil::onDialogDismissed);

        // The flag is set before show so that a request made during showing is already rejected.
        // If show throws, it is reset so later dialogs are not blocked forever, and the exception
        // is rethrown.
        isShowingDialog = true;
        AlertDialog alertDialog = alertDialogBuilder.create();
        try {
            alertDialog.show();
        } catch (RuntimeException e) {
            isShowingDialog = false;
            throw e;
        }
    }
}
