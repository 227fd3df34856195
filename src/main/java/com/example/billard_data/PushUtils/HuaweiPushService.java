/*
 * Receives HMS push: a new token goes to HuaweiPushTokens, and a pushed message is posted on the
 * EventBus, where MainActivity hands it to the watch.
 */
package com.example.billard_data.PushUtils;

import android.os.Bundle;
import android.os.Message;

import com.example.billard_data.PushUtils.oppoService.LogUtil;
import com.example.billard_data.utils.HuaweiPushTokens;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

public class HuaweiPushService extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        HuaweiPushTokens.onTokenRefreshed(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification == null) {
            return;
        }
        LogUtil.d("HMS message: " + notification.getTitle());
        Bundle data = new Bundle();
        data.putString("title", notification.getTitle());
        data.putString("body", notification.getBody());
        Message message = Message.obtain();
        message.setData(data);
        EventBus.getDefault().postSticky(message);
    }
}
