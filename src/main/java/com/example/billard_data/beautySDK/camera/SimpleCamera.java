/*
 * Opens one camera by facing, streams its preview into a SurfaceTexture and keeps the latest NV21
 * preview frame for the beauty effector.
 */
package com.example.billard_data.beautySDK.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

public class SimpleCamera {
    private final Camera mCamera;
    public final Camera.CameraInfo info = new Camera.CameraInfo();
    public final int previewWidth;
    public final int previewHeight;
    private volatile byte[] mLastPixels;

    /**
     * Takes the first camera whose facing matches. With no match, id stays 0, so camera 0 opens
     * whatever its facing is.
     */
    public SimpleCamera(int facing, SurfaceTexture surfaceTexture) throws IOException {
        int id = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        // Read again because the loop leaves info holding the last camera it queried, which is not
        // camera 0 when no facing matched.
        Camera.getCameraInfo(id, info);
        mCamera = Camera.open(id);
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        mCamera.setPreviewTexture(surfaceTexture);
        // Each preview frame replaces the stored array; volatile lets another thread read the
        // newest reference without a lock.
        mCamera.setPreviewCallback((data, camera) -> mLastPixels = data);
        mCamera.startPreview();
    }

    public byte[] getLastUpdateCameraPixels() {
        return mLastPixels;
    }

    public void release() {
        // The callback is cleared before stopping so that no further frame is stored while the
        // camera is torn down.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
    }
}
