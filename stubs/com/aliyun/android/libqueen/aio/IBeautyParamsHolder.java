/*
 * Stand-in for the Queen beauty engine's params holder: it is handed the params to write.
 */
package com.aliyun.android.libqueen.aio;

public interface IBeautyParamsHolder {
    void onWriteParamsToBeauty(Object params);
}
