/*
 * Stand-in for Xiaomi push: this device has no Xiaomi push service, so registering gives no
 * registration ID.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId + ": Xiaomi push service not present");
    }

    public static String getRegId(Context context) {
        return regId;
    }
}
