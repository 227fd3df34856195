/*
 * Keeps the angles and flip that the beauty effector needs for the open camera: the input angle is
 * the camera's sensor orientation, and a front camera's frame is mirrored.
 */
package com.example.billard_data.beautySDK.utils;

import android.hardware.Camera;

public class QueenCameraHelper {
    public static final int FLIP_NONE = 0;
    public static final int FLIP_X = 1;
    private static final QueenCameraHelper INSTANCE = new QueenCameraHelper();

    public volatile int inputAngle;
    public volatile int outAngle;
    public volatile int flipAxis = FLIP_NONE;

    public static QueenCameraHelper get() {
        return INSTANCE;
    }

    public void setCameraInfo(Camera.CameraInfo info) {
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        inputAngle = front ? 360 - info.orientation : info.orientation;
        outAngle = front ? (360 - inputAngle) % 360 : 0;
        flipAxis = front ? FLIP_X : FLIP_NONE;
    }

    // The angles follow the camera that the renderer opens again after a pause, so nothing is
    // held across it.
    public void onPause() {
    }

    public void onResume() {
    }
}
