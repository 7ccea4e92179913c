/*
 * Runs one geo-push start-up check as a Callable, chosen by the task index fixed at construction,
 * so the check can go to an executor and its result comes back as a plain Object.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.mcs;

import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import java.util.concurrent.Callable;

public final class InitTaskCallable implements Callable {

    public static final int TASK_SEND_URL_ERROR         = 0;
    public static final int TASK_HAS_VALID_SA_TOKEN     = 1;
    public static final int TASK_CHECK_OPERATOR_CC_VALID= 2;
    public static final int TASK_RUN_MCS_SIGN_IN_TASK   = 3;

    public final int taskIndex;

    /**
     * Constructor along with task index
     * @param taskIndex index of the task to run; any unknown index runs the MCS sign-in task
     */
    public InitTaskCallable(int taskIndex){
        this.taskIndex = taskIndex;
    }

    @Override
    public final Object call() {
        Object result = null;
        // Index 0, TASK_SEND_URL_ERROR, has no case of its own, so like any unlisted value it
        // falls to the default branch and runs the sign-in.
        switch (taskIndex){
            case TASK_HAS_VALID_SA_TOKEN:
                result = SaTokenUtil.hasValidSAAccessToken();
                break;
            case TASK_CHECK_OPERATOR_CC_VALID:
                result = GeoPushInitUtil.checkOperatorCcValid();
                break;
            case TASK_RUN_MCS_SIGN_IN_TASK:
            default:
                result = GeoPushInitUtil.runMcsSignIn();
                break;
        }
        return result;
    }
}
