/*
 * Push logging that can be switched on for debugging.
 */
package com.example.billard_data.PushUtils.oppoService;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "PushLog";
    private static boolean debugs;

    public static void setDebugs(boolean debug) {
        debugs = debug;
    }

    public static void d(String msg) {
        if (debugs) {
            Log.d(TAG, msg);
        }
    }
}
