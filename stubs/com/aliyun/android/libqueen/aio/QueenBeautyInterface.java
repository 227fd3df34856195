/*
 * Stand-in for the Queen beauty engine's all-in-one effector interface.
 */
package com.aliyun.android.libqueen.aio;

import android.content.Context;

public interface QueenBeautyInterface {
    void init(Context context, long glContext);

    void setBeautyParams(IBeautyParamsHolder holder);

    int onProcessTextureAndBuffer(int textureId, boolean isOesTexture, float[] transformMatrix,
            int width, int height, int inputAngle, int outAngle, int flipAxis,
            byte[] buffer, int bufferFormat);

    void release();
}
