/*
 * Stand-in for Heytap (OPPO) push: this device has no Heytap push service, so register answers
 * with an error and no token.
 */
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static final int SERVICE_MISSING = -1;

    public static void init(Context context, boolean debug) {
    }

    public static void requestNotificationPermission() {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        callback.onError(SERVICE_MISSING, "Heytap push service not present", context.getPackageName(), "");
    }
}
