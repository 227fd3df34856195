package com.example.billard_data;

import java.io.File;

/**
 * 保存监听
 */
public interface OnSaveListener {
    /**
     * 保存失败
     */
    void onError(Exception e);

    /**
     * 开始保存
     */
    void onSaveStart();

    /**
     * 保存成功
     */
    void onSuccess(File file);
}
