/*
 * Stand-in for Honor push: this device has no Honor push service, so it is not supported and
 * every request fails.
 */
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    public static final int SERVICE_MISSING = -1;
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void init(Context context, boolean autoInit) {
    }

    public void getNotificationCenterStatus(HonorPushCallback<Boolean> callback) {
        callback.onFailure(SERVICE_MISSING, "Honor push service not present");
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        callback.onFailure(SERVICE_MISSING, "Honor push service not present");
    }
}
