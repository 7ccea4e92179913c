/*
 * Stand-in for the account app's request service (package com.osp.app.signin, action
 * com.msc.action.samsungaccount.REQUEST_SERVICE), which the host binds. A sign-in service is not
 * rebuilt: it answers each access-token request for its signed-in user with a new token, valid for
 * an hour, and the user's country; a client that has not registered a callback gets nothing. The
 * servers that check the tokens (LocalServers) ask VALID_TOKENS.
 */
package com.msc.sa.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RequestService extends ISAService.Stub {
    /** The tokens issued and not revoked. */
    public static final Set<String> VALID_TOKENS = ConcurrentHashMap.newKeySet();
    private final Map<String, ISACallback> callbacks = new ConcurrentHashMap<>();
    /** The signed-in user, or null when signed out. */
    public volatile String userId;
    /** The user's country (ISO 3166 alpha-3). */
    public volatile String country = "USA";

    @Override
    public String registerCallback(String clientID, String clientSecret, String packageName, ISACallback callback) {
        String registrationCode = UUID.randomUUID().toString();
        callbacks.put(registrationCode, callback);
        return registrationCode;
    }

    @Override
    public boolean unregisterCallback(String registrationCode) {
        return callbacks.remove(registrationCode) != null;
    }

    @Override
    public boolean requestAccessToken(int requestID, String registrationCode, Bundle data) throws RemoteException {
        ISACallback callback = callbacks.get(registrationCode);
        if (callback == null) {
            return false;
        }
        Bundle result = new Bundle();
        if (userId == null) {
            result.putString("error_code", "SAC_0102");
            result.putString("error_message", "not signed in");
            callback.onReceiveAccessToken(requestID, false, result);
            return true;
        }
        String token = UUID.randomUUID().toString();
        VALID_TOKENS.add(token);
        result.putString("access_token", token);
        result.putString("user_id", userId);
        result.putString("api_server_url", "api.account.local");
        result.putString("auth_server_url", "auth.account.local");
        result.putString("device_physical_address_text", "device-" + userId);
        result.putLong("token_issue_time", System.currentTimeMillis());
        result.putLong("token_expires_in", 3600);
        result.putString("cc", country);
        result.putBoolean("is_child_account", false);
        callback.onReceiveAccessToken(requestID, true, result);
        return true;
    }
}
