/*
 * Counts the frames the preview draws and logs the rate once a second.
 */
package com.example.billard_data.beautySDK.utils;

import android.os.SystemClock;
import android.util.Log;

public class FpsHelper {
    private static final FpsHelper INSTANCE = new FpsHelper();
    private int mFrames;
    private long mStart;

    public static FpsHelper get() {
        return INSTANCE;
    }

    /**
     * The first call only starts the window. After a second or more, the rate is frames × 1000 /
     * elapsed ms; for example, 31 frames in 1030 ms logs 30, because integer division drops the
     * fraction.
     */
    public synchronized void onFrame() {
        long now = SystemClock.elapsedRealtime();
        if (mStart == 0) {
            mStart = now;
        }
        mFrames++;
        if (now - mStart >= 1000) {
            Log.d("FpsHelper", "draw fps: " + mFrames * 1000 / (now - mStart));
            mFrames = 0;
            mStart = now;
        }
    }

    public synchronized void release() {
        mFrames = 0;
        mStart = 0;
    }
}
