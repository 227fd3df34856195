/*
 * Wires a beauty effector into the camera renderer's lifecycle: it is created and initialised when
 * the renderer asks for it, run on each drawn frame against the camera's OES texture and latest
 * pixel buffer, then released on teardown. Rotation and flip settings are read from the shared
 * QueenCameraHelper each frame.
 */
package com.example.billard_data.beautySDK;

import android.content.Context;
import android.util.Log;

import com.aliyun.android.libqueen.aio.IBeautyParamsHolder;
import com.aliyun.android.libqueen.aio.QueenBeautyInterface;
import com.aliyun.android.libqueen.aio.QueenBeautyWrapper;
import com.example.billard_data.beautySDK.camera.SimpleCameraRenderer;
import com.example.billard_data.beautySDK.utils.QueenCameraHelper;

public class CameraV5TextureAndBufferRenderer extends SimpleCameraRenderer {

    private QueenBeautyInterface mQueenEffector;

    @Override
    protected void onCreateEffector(Context context) {
        mQueenEffector = new QueenBeautyWrapper();
        mQueenEffector.init(context, 0L);
        // The params holder only logs each params object it is given.
        mQueenEffector.setBeautyParams(new IBeautyParamsHolder() {
            @Override
            public void onWriteParamsToBeauty(Object o) {
                Log.w("------->", o.toString());
            }
        });
    }

    @Override
    protected int onDrawWithEffectorProcess() {
        // Defaults to the unprocessed OES texture, so a frame with no pixel buffer yet is drawn
        // without the effect.
        int processedTextureId = mOESTextureId;
        // Without a camera, texture id 0 is returned instead.
        if (mCamera == null) {
            return 0;
        }
        byte[] nv21Bytes = mCamera.getLastUpdateCameraPixels();
        if (nv21Bytes != null) {
            // Read per frame, so helper changes apply from the next frame.
            int inputAngle = QueenCameraHelper.get().inputAngle;
            int outAngle = QueenCameraHelper.get().outAngle;
            int flipAxis = QueenCameraHelper.get().flipAxis;
            processedTextureId = mQueenEffector.onProcessTextureAndBuffer(mOESTextureId, true, transformMatrix,
                    mCameraPreviewWidth, mCameraPreviewHeight, inputAngle, outAngle, flipAxis,
                    nv21Bytes, 1);
        }

        return processedTextureId;
    }


    @Override
    protected void onReleaseEffector() {
        // Requires onCreateEffector to have run; the field is null before that.
        mQueenEffector.release();
    }
}
