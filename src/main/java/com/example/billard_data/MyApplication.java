/*
 * Sets up process-wide services when the app starts: the Hawk store, the BLE manager with its
 * timeouts, the Realtek OTA and DFU cores, and several push clients. Build.MANUFACTURER decides
 * which client starts. On "HUAWEI" devices only HmsMessaging auto-init is enabled. On any other
 * device it is disabled and vivoSpp starts the vivo PushClient, installs a MiPush Logger and
 * creates the shared DemoHandler. Honor push is checked and started separately on every device,
 * and Notification posts a tapable alert that opens MainActivity.
 */
package com.example.billard_data;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.example.billard_data.PushUtils.oppoService.LogUtil;
import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.push.HmsMessaging;
import com.orhanobut.hawk.Hawk;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.dfu.RtkDfu;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

import java.util.List;

public class MyApplication extends Application {

    public static final String TAG = "MyApplication";

    /**
     * Created only inside vivoSpp, so on "HUAWEI" devices it stays null and getHandler returns
     * null.
     */
    private static DemoHandler sHandler = null;
    private static final String APP_ID = "YOUR_MI_PUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MI_PUSH_APP_KEY";


    /**
     * This class never assigns it, so it holds null until some caller sets it; being static, every
     * component sees the same instance.
     */
    public static BleDevice bleDevice;


    @Override
    public void onCreate() {
        super.onCreate();
        // Hawk must be built before any get or put, so it runs first in onCreate.
        Hawk.init(this).build();//初始化缓存

        /** 设置BLE配置*/
        BleManager.getInstance().init(this);           //初始化
        // A reconnect count of 0 means no retries, so the 1000 ms interval has no effect. A
        // connect gives up after 10 000 ms and other BLE operations after 5 000 ms.
        BleManager.getInstance().enableLog(true)                //是否打印ble库日志
                .setReConnectCount(0, 1000)          //设置重连次数及重连时间间隔(毫秒)
                .setConnectOverTime(10*1000)              //设置连接超时时间,10s
                .setOperateTimeout(5 * 1000);           //设置蓝牙操作超时时间,5s
        //OTA
        RtkCore.initialize(this,
                new RtkConfigure.Builder()
                        .debugEnabled(true)
                        .printLog(true)
                        .logTag("OTA")
                        .build());


        RtkDfu.initialize(this, true);


        HeytapPushManager.init(this, true);
        //开启推送调试日志
        LogUtil.setDebugs(true);

        // The comparison is exact and case-sensitive, so any other spelling of the manufacturer
        // takes the else branch.
        if ("HUAWEI".equals(android.os.Build.MANUFACTURER)) {
            Log.e("推送打印数据", "型号: " + android.os.Build.MANUFACTURER);
            //华为基础功能代码：
            HmsMessaging.getInstance(this).setAutoInitEnabled(true);
        } else {
            HmsMessaging.getInstance(this).setAutoInitEnabled(false);
            vivoSpp();
        }




        //荣耀基础功能代码：
        boolean isSupportHonorPush = HonorPushClient.getInstance().checkSupportHonorPush(getApplicationContext());
        Log.e("推送打印数据", "HonorPushClient荣耀: " + isSupportHonorPush);
        // This runs whatever the manufacturer branch chose, so a device that passes this check
        // also gets Honor push beside HMS or vivo.
        if(isSupportHonorPush) {
            HonorPushClient.getInstance().init(getApplicationContext(), true);
            // The result is only logged; notification state does not change any setup here.
            HonorPushClient.getInstance().getNotificationCenterStatus(new HonorPushCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean enabled) {
                    Log.e("推送打印数据", "荣耀: getNotificationCenterStatus" + enabled);                }
                @Override
                public void onFailure(int errorCode, String errorString) {
                    Log.e("推送打印数据", "荣耀: onFailure" + errorString);}
            });
        }

    }

    private void vivoSpp() {
        Logger.setLogger(this, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String msg, Throwable t) {
                Log.d(TAG, msg, t);
            }

            @Override
            public void log(String msg) {
                Log.d(TAG, msg);
            }

        });

        // The null check keeps one handler across repeated calls. Handler() binds to the calling
        // thread's Looper, which is the main thread in onCreate.
        if (sHandler == null) {
            sHandler = new DemoHandler(getApplicationContext());
        }
        // A failed initialize is only printed; turnOnPush below still runs.
        try {
            PushClient.getInstance(getApplicationContext()).initialize(new PushConfig.Builder().agreePrivacyStatement(true).build());
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.d(TAG, " VIVO-state= " + state);
                // Only state 0 is treated as success, and only then is the registration ID
                // requested and logged.
                if (state == 0) {
                    PushClient.getInstance(MyApplication.this).getRegId(new IPushQueryActionListener(){
                        @Override
                        public void onSuccess(String s) {
                            Log.d(TAG, "VIVO regId= " + s);
                        }
                        @Override
                        public void onFail(Integer integer) {
                            Log.d(TAG, "VIVO onFail= " + integer);
                        }
                    });
                }
            }
        });
    }


    public static DemoHandler getHandler() {
        return sHandler;
    }

    /**
     * Returns true only when an entry has this process's pid and a name equal to the package name.
     * A secondary process, named "package:suffix", therefore returns false.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    //通知推送消息提醒
    protected void Notification(Context context, String title, String message) {
        // The manager comes from the given context, but the channel is created through the
        // application's own system service.
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        Intent intentNF = new Intent(context, MainActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intentNF, PendingIntent.FLAG_IMMUTABLE);
        String CHANNEL_ID = "1";
        CharSequence channelName = "channelNAME";
        int importance = NotificationManager.IMPORTANCE_HIGH;//设置重要级别
        // The channel is created on every call. Android keeps an existing channel's importance, so
        // later calls with another level do not change it.
        CHANNEL_ID = createNotificationChannel(CHANNEL_ID, channelName.toString(), importance);
        android.app.Notification notify = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText("" + message) //文本
                .setVibrate(new long[]{1000, 1000, 1000, 1000})//设置振动
                .setContentIntent(pIntent)
                .setSmallIcon(R.mipmap.ic_launcher2)
                .setAutoCancel(true)//当用户点击后，通知消失
                .setWhen(System.currentTimeMillis())
                .build();
        // The fixed ID 666 means each new notification replaces the one still showing.
        manager.notify(666, notify);
    }

    /**
     * Returns the ID it was given, so the builder posts to the channel just registered.
     */
    private String createNotificationChannel(String channelID, String channelNAME, int level) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel =
                new NotificationChannel(channelID, channelNAME, level);
        manager.createNotificationChannel(channel);
        return channelID;
    }

    /**
     * Keeps the context it is given; MyApplication passes the application context, so no activity
     * is held.
     */
    public static class DemoHandler extends Handler {
        private Context context;

        public DemoHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a String or null; any other type throws ClassCastException here.
            String id = (String) msg.obj;
            TextUtils.isEmpty(id);
        }
    }
}
