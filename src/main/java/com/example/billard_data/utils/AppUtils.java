/*
 * Provides static helpers that query the PackageManager for this app's own package name, for
 * whether a package has any activity, and for whether an intent resolves to an activity, plus a
 * dispatcher that asks a device-specific push SDK for a registration token. fetchPushToken
 * switches on Build.MANUFACTURER, starts the matching SDK lookup, and hands the token with a
 * vendor label to the given PushTokenCallback, either from a new thread or from the SDK's own
 * callback. A manufacturer string that matches no case gets no callback at all, since the switch
 * has no default.
 */
package com.example.billard_data.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.example.billard_data.PushUtils.oppoService.AppParam;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.vivo.push.PushClient;
import com.vivo.push.listener.IPushQueryActionListener;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONException;

public class AppUtils {
    /**
     * 获取包名
     * @param context 上下文
     * @return 返回包名
     */
    public static String getPackageName(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            // Reads the package info for the context's own package name; NameNotFoundException is
            // swallowed, so that case falls through to return null.
            return manager.getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public static boolean isPackageExist(Context context, String packageName) {
        // An intent carrying only a package matches every exported activity of that package, so
        // one hit is enough to count the package as present.
        final List<ResolveInfo> packages =
                context.getPackageManager().queryIntentActivities(
                        new Intent().setPackage(packageName), PackageManager.GET_INTENT_FILTERS);
        return packages != null && packages.size() >= 1;
    }

    public static boolean isIntentAvailable(
            final Context context, final Intent intent) {
        // True when at least one activity can handle the intent as built, extras and flags
        // included.
        return context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES)
                .size() > 0;
    }

    //获取不同厂商推送的token：
    public static void fetchPushToken(final Context context, PushTokenCallback callback) throws JSONException {
        Log.i("通知打印类型", "厂家: "+Build.MANUFACTURER);
        final String factory = Build.MANUFACTURER;
        // Matching is exact and case-sensitive: "vivo" selects the first branch, while "VIVO"
        // would match nothing and return without a callback.
        switch (factory) {
            case "vivo":
                // getRegId is started from a fresh thread; onFail is empty, so on failure the
                // callback is never invoked.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                            @Override
                            public void onSuccess(String regId) {
                                try {
                                    callback.onFetchPushToken(regId,factory);
                                } catch (JSONException e) {
                                    // The listener method cannot throw a checked exception, so a
                                    // JSONException from the callback is rethrown unchecked on the
                                    // thread that runs this listener.
                                    throw new RuntimeException(e);
                                }
                            }
                            @Override
                            public void onFail(Integer integer) {

                            }
                        });
                    }
                }).start();

                break;
            case "OnePlus":
            case "OPPO":
            case "realme":
                    // Three manufacturers share this path; the notification permission is
                    // requested before registering, and the token is the second argument of
                    // onRegister.
                    HeytapPushManager.requestNotificationPermission();
                    HeytapPushManager.register(context, AppParam.appKey, AppParam.appSecret, new ICallBackResultService() {
                        @Override
                        public void onRegister(int responseCode, String registerID, String packageName, String miniPackageName) {
                            try {
                                // The label is the fixed "oppo" whichever of the three
                                // manufacturers matched, unlike the other branches, which pass the
                                // raw manufacturer string.
                                callback.onFetchPushToken(registerID,"oppo");
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        @Override
                        public void onUnRegister(int i, String s, String s1) {

                        }

                        @Override
                        public void onSetPushTime(int i, String s) {

                        }

                        @Override
                        public void onGetPushStatus(int i, int i1) {

                        }

                        @Override
                        public void onGetNotificationStatus(int i, int i1) {

                        }

                        @Override
                        public void onError(int i, String s, String s1, String s2) {
                        }
                    });

                break;
            case "Xiaomi":
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // registerPush and getRegId run back to back on this worker thread, and
                        // whatever getRegId returns at that moment is passed to the callback
                        // unchecked.
                        MiPushClient.registerPush(context.getApplicationContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
                        String token = MiPushClient.getRegId(context.getApplicationContext());
                        try {
                            callback.onFetchPushToken(token,factory);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }).start();
                break;
            case "HONOR":
                HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                    @Override
                    public void onSuccess(String token) {
                        try {

                            // Only whether the token is empty is logged, so the token itself does
                            // not appear in the log.
                            Log.e("荣耀的token----->", TextUtils.isEmpty(token) ? "empty" : "available");
                            callback.onFetchPushToken(token,factory);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
                break;
        }
    }
}
