/*
 * Stand-in for vivo push: this device has no vivo push service, so turning push on reports a
 * failed state and no registration ID is given.
 */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

public class PushClient {
    public static final int SERVICE_MISSING = 101;
    private static final PushClient INSTANCE = new PushClient();
    private PushConfig config;

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (!config.agreePrivacyStatement) {
            throw new VivoPushException("privacy statement not agreed");
        }
        this.config = config;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(SERVICE_MISSING);
    }

    public void getRegId(IPushQueryActionListener listener) {
        listener.onFail(SERVICE_MISSING);
    }
}
