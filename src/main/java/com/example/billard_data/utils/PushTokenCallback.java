/*
 * Receives a push token with a vendor label, or a failure reason; delivering a token may throw
 * JSONException.
 */
package com.example.billard_data.utils;

import org.json.JSONException;

public abstract class PushTokenCallback {
    public abstract void onFetchPushToken(String token, String factory) throws JSONException;
    public abstract void onFetchPushTokenFailed(String reason);
}
