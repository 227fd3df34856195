/*
 * Stand-in for the Queen beauty engine's effector, a renderer that is not rebuilt here: each frame
 * passes through unchanged, so the texture it is given is the one it returns.
 */
package com.aliyun.android.libqueen.aio;

import android.content.Context;

public class QueenBeautyWrapper implements QueenBeautyInterface {
    private IBeautyParamsHolder holder;

    @Override
    public void init(Context context, long glContext) {
    }

    @Override
    public void setBeautyParams(IBeautyParamsHolder holder) {
        this.holder = holder;
    }

    @Override
    public int onProcessTextureAndBuffer(int textureId, boolean isOesTexture, float[] transformMatrix,
            int width, int height, int inputAngle, int outAngle, int flipAxis,
            byte[] buffer, int bufferFormat) {
        return textureId;
    }

    @Override
    public void release() {
        holder = null;
    }
}
