/*
 * Holds the outcome of a server call as two independent flags, read through getters and changeable
 * through setters after construction.
 */
package com.samsung.android.ipsgeofence.geopush.server.model;

import androidx.annotation.NonNull;

public class ApiResult {
    private boolean isSuccessful;
    private boolean tokenFailureIfApiCallFailed;

    /**
     * Any combination of flags is accepted; the constructor does not make tokenFailure depend on
     * isSuccess.
     */
    public ApiResult(boolean isSuccess, boolean tokenFailure) {
        isSuccessful = isSuccess;
        tokenFailureIfApiCallFailed = tokenFailure;
    }

    public boolean getIsSuccessful() {
        return isSuccessful;
    }

    public boolean isTokenFailureIfApiCallFailed() {
        return tokenFailureIfApiCallFailed;
    }

    public void setIsSuccessful(boolean isSuccess) {
        isSuccessful = isSuccess;
    }

    public void setTokenFailureIfApiCallFailed(boolean tokenFailure) {
        tokenFailureIfApiCallFailed = tokenFailure;
    }

    @NonNull
    @Override
    public String toString() {
        // Renders both flags, e.g. ApiResult{isSuccessful=false,
        // tokenFailureIfApiCallFailed=true}.
        return "ApiResult{" +
                "isSuccessful=" + isSuccessful +
                ", tokenFailureIfApiCallFailed=" + tokenFailureIfApiCallFailed +
                '}';
    }
}
