/*
 * Stand-in for the Queen beauty engine, a renderer that is not rebuilt here: it keeps which beauty
 * types are on and their parameters, and applies no effect.
 */
package com.aliyun.android.libqueen;

import android.content.Context;

import com.aliyun.android.libqueen.exception.InitializationException;

import java.util.HashMap;
import java.util.Map;

public class QueenEngine {
    private final Map<Integer, Boolean> beautyTypes = new HashMap<>();
    private final Map<Integer, Float> beautyParams = new HashMap<>();

    public QueenEngine(Context context) throws InitializationException {
        if (context == null) {
            throw new InitializationException("context is null");
        }
    }

    public void enableBeautyType(int type, boolean enable) {
        beautyTypes.put(type, enable);
    }

    public void setBeautyParam(int param, float value) {
        beautyParams.put(param, value);
    }
}
