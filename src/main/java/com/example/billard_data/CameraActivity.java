/*
 * Shows a live camera preview drawn through an OpenGL surface, with three round buttons laid over
 * it: capture, switch camera and back. A capture click on the UI thread calls captureGLView, which
 * queues a pixel read on the GL thread and blocks until that thread reports back. The flipped
 * bitmap then goes to saveBitmapToPrivateStorage, which copies it and writes a JPEG on a single
 * background thread while the activity sets its result and finishes. Lifecycle callbacks pass
 * pause, resume and destroy on to the panels and to the shared helper singletons.
 */
package com.example.billard_data;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.aliyun.android.libqueen.QueenConfig;
import com.aliyun.android.libqueen.QueenEngine;
import com.aliyun.android.libqueen.exception.InitializationException;
import com.example.billard_data.beautySDK.CameraV5TextureAndBufferRenderer;
import com.example.billard_data.beautySDK.copyparams.QueenParamProHolder;
import com.example.billard_data.beautySDK.utils.FpsHelper;
import com.example.billard_data.beautySDK.utils.QueenCameraHelper;
import com.example.billard_data.beautySDK.view.MainViewSurfacePanel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CameraActivity extends Activity {
    /**
     * Set only in onDestroy; onPause and onResume check it so they stop forwarding to the panels
     * and helpers once the activity is torn down.
     */
    private boolean isDestroyed = false;

    /**
     * Added to the root before any button, so the buttons, as later FrameLayout children, draw on
     * top of the preview.
     */
    private View mainView;

    private MainViewSurfacePanel mMainSurfacePanel;
    /**
     * The lifecycle methods forward to this panel only when it is non-null, so they run correctly
     * whether or not it was ever created.
     */
    private MainViewSurfacePanel mMainImagePanel;

    /**
     * Builds the engine and the whole view tree in code, with no layout XML: root frame, then
     * surface view, then capture, switch and back buttons, in that stacking order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 添加资源目录参数
        QueenConfig config = new QueenConfig();
        config.resDir = "/res";

        QueenEngine engine;
        try {
            // A failed initialization is rethrown unchecked, so onCreate stops with that exception
            // and no preview or buttons are built.
            engine = new QueenEngine(getApplicationContext());

        } catch (InitializationException e) {
            throw new RuntimeException(e);
        }
        // 关闭美颜类型并设置参数
        engine.enableBeautyType(4, false);
        engine.setBeautyParam(3, 1.0f);
        engine.setBeautyParam(16, 0.0f);

        engine.enableBeautyType(0, false);
        engine.setBeautyParam(1, 1.0f);
        engine.setBeautyParam(7, 1.0f);
        engine.setBeautyParam(2, 0.0f);

        //含有view的根布局
        FrameLayout rootLayout = new FrameLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        rootLayout.setLayoutParams(layoutParams);
        // The root is attached before its children exist; views added to it afterwards still
        // appear because the hierarchy is live.
        setContentView(rootLayout);

        //主视图
        mMainSurfacePanel = new MainViewSurfacePanel(this);
        //利用OESTexture绑着surfaceTexture的机制
        CameraV5TextureAndBufferRenderer renderer = new CameraV5TextureAndBufferRenderer();
        // The capture handler later reads the panel's mGLSurfaceView field, not this returned
        // view, to grab pixels.
        mainView = mMainSurfacePanel.createSurfaceView(renderer);

        rootLayout.addView(mainView);

        // 拍照样式添加
        Button mPhotoButton = new Button(this);
        mPhotoButton.setText("");
        mPhotoButton.setTextColor(Color.WHITE);

        // 设置按钮尺寸和位置
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(size, size);
        photoParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        photoParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mPhotoButton.setLayoutParams(photoParams);

        // 创建圆形背景
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.BLACK);
        // 255 × 0.7 = 178.5, which the int cast truncates to 178, giving a partly see-through
        // black circle.
        shape.setAlpha((int) (255 * 0.7f));

        // 为按钮添加波纹效果
        RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(Color.argb(100, 255, 255, 255)), shape, null);
        mPhotoButton.setBackground(rippleDrawable);

        // 设置按钮图标
        Drawable icon = AppCompatResources.getDrawable(this, R.drawable.icon_photo);
        // getDrawable can return null; in that case the button is left without an icon instead of
        // failing.
        if (icon != null) {
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            icon.setBounds(0, 0, iconSize, iconSize);
            // setCompoundDrawables uses the drawable's current bounds, which is why setBounds has
            // to run first; without it the icon would have zero size.
            mPhotoButton.setCompoundDrawables(icon, null, null, null);
        }

        // 设置padding让图标和边框都看得更清楚
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mPhotoButton.setPadding(padding, padding, padding, padding);

        // 添加到跟布局中
        rootLayout.addView(mPhotoButton);

        // 添加点击监听
        mPhotoButton.setOnClickListener(v -> {
            Log.d("CameraActivity", "开始拍照...");
            // 捕获GLSurfaceView的内容
            try {
                // Runs on the UI thread and blocks until the GL thread answers, up to 3 seconds
                // per attempt, plus 500 ms before each retry.
                Bitmap capturedImage = captureGLView(mMainSurfacePanel.mGLSurfaceView, 2);
                if (capturedImage != null) {
                    Log.d("CameraActivity", "成功捕获图像");
                    // The write is queued on a background thread, so the activity finishes without
                    // waiting for it; isPhotoTaken true means the capture succeeded, not that the
                    // file already exists.
                    saveBitmapToPrivateStorage(getApplicationContext(), capturedImage, "beauty_image.png");
                    // 创建结果Intent并设置返回结果
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("isPhotoTaken", true);
                    // The result must be set before finish(), or the caller would not receive it.
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    Log.e("CameraActivity", "捕获图像失败");
                    // On a failed capture the activity stays open and no result is set, so the
                    // user can press the button again.
                    return;
                }
            } catch (Exception e) {
                Log.e("CameraActivity", "拍照过程出错: " + e.toString());
                return;
            }
        });

        // 切换摄像头按钮
        Button mSwitchCameraButton = new Button(this);
        mSwitchCameraButton.setText(""); // 设置为空
        mSwitchCameraButton.setContentDescription("切换摄像头");

        // 设置按钮尺寸和位置
        int switchCameraSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams switchCameraParams = new FrameLayout.LayoutParams(switchCameraSize, switchCameraSize);
        switchCameraParams.gravity = Gravity.BOTTOM | Gravity.END;  // 设置为右下角
        // This raw 40 px is replaced below by 16dp before layout runs; the params object is held
        // by reference, so the later value is the one used.
        switchCameraParams.rightMargin = 40;  // 设置右边距
        switchCameraParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mSwitchCameraButton.setLayoutParams(switchCameraParams);

        // 创建圆形背景
        GradientDrawable switchCameraShape = new GradientDrawable();
        switchCameraShape.setShape(GradientDrawable.OVAL);
        switchCameraShape.setColor(Color.BLACK);
        switchCameraShape.setAlpha((int) (255 * 0.7f));

        // 为按钮添加波纹效果
        RippleDrawable switchCameraRippleDrawable = new RippleDrawable(
                ColorStateList.valueOf(Color.argb(100, 255, 255, 255)),
                switchCameraShape,
                null
        );
        mSwitchCameraButton.setBackground(switchCameraRippleDrawable);

        // 设置按钮图标
        Drawable switchIcon = AppCompatResources.getDrawable(this, R.drawable.refresh);
        if (switchIcon != null) {
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            switchIcon.setBounds(0, 0, iconSize, iconSize);
            mSwitchCameraButton.setCompoundDrawables(switchIcon, null, null, null);
        }

        // 设置padding
        int switchCameraPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mSwitchCameraButton.setPadding(switchCameraPadding, switchCameraPadding, switchCameraPadding, switchCameraPadding);

        // Applies to the params already attached to the switch button, because they are the same
        // object.
        switchCameraParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        // 添加点击事件
        mSwitchCameraButton.setOnClickListener(v -> {
            // Camera switching is left entirely to the panel; this activity keeps no camera state
            // of its own.
            mMainSurfacePanel.switchCamera();
        });

        rootLayout.addView(mSwitchCameraButton);
        //返回按钮设置
        Button mBack = new Button(this);
        mBack.setTextColor(Color.WHITE);

        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
                size, size  // 复用之前计算的 size 值
        );
        backParams.gravity = Gravity.BOTTOM | Gravity.START;  // 设置为左下角
        backParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        backParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mBack.setLayoutParams(backParams);

        // 设置padding
        int backPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mBack.setPadding(backPadding, backPadding, backPadding, backPadding);

        // 创建圆形背景
        GradientDrawable backShape = new GradientDrawable();
        backShape.setShape(GradientDrawable.OVAL);
        backShape.setColor(Color.BLACK);
        backShape.setAlpha((int) (255 * 0.7f));

        // 为按钮添加波纹效果
        RippleDrawable backRippleDrawable = new RippleDrawable(
                ColorStateList.valueOf(Color.argb(100, 255, 255, 255)),
                backShape,
                null
        );
        mBack.setBackground(backRippleDrawable);

        // 设置按钮图标
        Drawable backIcon = AppCompatResources.getDrawable(this, R.drawable.icon_back);
        if (backIcon != null) {
            // Only the back icon is tinted white; the other two icons keep the colours from their
            // resources.
            backIcon.setTint(Color.WHITE);
            int backIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            backIcon.setBounds(0, 0, backIconSize, backIconSize);
            mBack.setCompoundDrawables(backIcon, null, null, null);
        }

        // 添加点击事件
        mBack.setOnClickListener(v -> {
            // Returns RESULT_OK here as well, so callers must tell back from capture by the
            // isPhotoTaken extra, not by the result code.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("isPhotoTaken", false);
            setResult(RESULT_OK, resultIntent);
            finish();
        });

        // 将按钮添加到布局中
        rootLayout.addView(mBack);
    }

    /**
     * Returns an upright copy of the surface's current frame, or null on bad input, a timeout, a
     * positive GL error code or an interrupt; negative internal statuses trigger another attempt, at
     * most retries more times, and then null.
     */
    public static Bitmap captureGLView(GLSurfaceView glSurfaceView, int retries) {
        if (glSurfaceView == null) {
            Log.e("CameraActivity", "GLSurfaceView is null");
            return null;
        }

        final int width = glSurfaceView.getWidth();
        final int height = glSurfaceView.getHeight();

        if (width <= 0 || height <= 0) {
            Log.e("CameraActivity", "Invalid dimensions: " + width + "x" + height);
            return null;
        }

        Log.d("CameraActivity", "开始捕获GLSurfaceView内容: " + width + "x" + height);

        // Four bytes per RGBA pixel, for example 1080 × 1920 × 4 = 8,294,400 bytes. A direct
        // buffer is used so GL can write into it.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        buffer.order(ByteOrder.nativeOrder());

        // Lambdas can only capture effectively final locals, so the status and the bitmap come
        // back through one-element arrays, and the latch signals that they are filled.
        final CountDownLatch latch = new CountDownLatch(1);
        final int[] statusHolder = new int[1];
        final Bitmap[] bitmapHolder = new Bitmap[1];

        // 确保在GL线程中执行
        glSurfaceView.queueEvent(() -> {
            try {
                // 确保前面的所有渲染命令都已完成
                GLES20.glFinish();
                Thread.sleep(100); // 等待渲染完成

                // 检查 GL 状态
                int glError = GLES20.glGetError();
                if (glError != GLES20.GL_NO_ERROR) {
                    Log.e("CameraActivity", "GL error before capture: " + glError);
                    statusHolder[0] = glError;
                    latch.countDown();
                    return;
                }

                // 读取像素
                GLES20.glReadPixels(0, 0, width, height,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

                // 再次检查 GL 错误
                glError = GLES20.glGetError();
                if (glError != GLES20.GL_NO_ERROR) {
                    Log.e("CameraActivity", "GL error during capture: " + glError);
                    statusHolder[0] = glError;
                    latch.countDown();
                    return;
                }

                buffer.rewind();

                // 检查缓冲区内容是否有效
                boolean hasValidData = false;
                byte[] firstBytes = new byte[16];
                buffer.get(firstBytes);
                for (byte b : firstBytes) {
                    if (b != 0) {
                        hasValidData = true;
                        break;
                    }
                }
                buffer.rewind();

                if (!hasValidData) {
                    Log.e("CameraActivity", "Buffer contains no valid data");
                    statusHolder[0] = -2;
                    latch.countDown();
                    return;
                }

                // 创建位图，确保使用正确的颜色格式
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // ARGB_8888 stores each pixel in memory as R, G, B, A bytes, which matches the
                // GL_RGBA byte order, so the bytes are copied as they are.
                bitmap.copyPixelsFromBuffer(buffer);

                // 验证位图是否有效
                if (bitmap.getPixel(width / 2, height / 2) == 0) {
                    Log.e("CameraActivity", "Created bitmap appears to be black");
                    bitmap.recycle();
                    statusHolder[0] = -3;
                    latch.countDown();
                    return;
                }

                // 翻转图像
                Matrix matrix = new Matrix();
                // Mirrors vertically about the centre, so source row y moves to row height − 1 −
                // y; for example, with height 1920, row 0 moves to row 1919.
                matrix.postScale(1.0f, -1.0f, width / 2f, height / 2f);
                // createBitmap can return the source itself, which is why the source is recycled
                // further down only when the two differ.
                bitmapHolder[0] = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                // 验证最终位图
                if (bitmapHolder[0].getPixel(width / 2, height / 2) == 0) {
                    Log.e("CameraActivity", "Final bitmap appears to be black");
                    bitmapHolder[0].recycle();
                    statusHolder[0] = -4;
                    latch.countDown();
                    return;
                }

                if (bitmap != bitmapHolder[0]) {
                    bitmap.recycle();
                }

                // The early returns also run the finally block, so the latch can be counted down
                // twice; a second countDown on a zero latch has no effect.
                statusHolder[0] = 0;

            } catch (Exception e) {
                Log.e("CameraActivity", "GL capture error: " + e.toString());
                statusHolder[0] = -1;
            } finally {
                latch.countDown();
            }
        });

        try {
            // On a timeout the result is dropped and no retry is made, even if the GL task
            // finishes later.
            if (!latch.await(3000, TimeUnit.MILLISECONDS)) {
                Log.e("CameraActivity", "Timeout waiting for pixel read");
                return null;
            }

            if (statusHolder[0] != 0) {
                Log.e("CameraActivity", "GL operation failed with status: " + statusHolder[0]);
                // 如果捕获失败，重试
                if (statusHolder[0] < 0 && retries > 0) {
                    Log.d("CameraActivity", "Retrying capture...");
                    Thread.sleep(500);
                    return captureGLView(glSurfaceView, retries - 1);
                }
                return null;
            }

            return bitmapHolder[0];

        } catch (InterruptedException e) {
            Log.e("CameraActivity", "Interrupted while waiting for pixel read");
            // Restores the interrupt flag that was cleared when await threw, so code further up
            // can still see it.
            Thread.currentThread().interrupt();
            return null;
        }
    }


    /**
     * Writes a JPEG of the bitmap to the app's own Pictures directory under the given filename,
     * then hands the path to the media scanner; all file work runs on the shared single thread.
     */
    public static void saveBitmapToPrivateStorage(Context context, Bitmap bitmap, String filename){
        if (bitmap == null) {
            Log.e("CameraActivity", "Cannot save null bitmap");
            return;
        }

        try {
            // 验证源图像是否有效
            if (bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == 0) {
                Log.e("CameraActivity", "Source bitmap appears to be black, aborting save");
                return;
            }
        } catch (Exception e) {
            Log.e("CameraActivity", "Error checking bitmap: " + e.toString());
            return;
        }

        // 在复制前进行验证
        Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), false);
        try {
            // 验证复制后的图像是否有效
            if (bitmapCopy.getPixel(bitmapCopy.getWidth() / 2, bitmapCopy.getHeight() / 2) == 0) {
                Log.e("CameraActivity", "Copied bitmap appears to be black, aborting save");
                bitmapCopy.recycle();
                return;
            }
        } catch (Exception e) {
            Log.e("CameraActivity", "Error checking copied bitmap: " + e.toString());
            bitmapCopy.recycle();
            return;
        }

        try {
            ImageExecutorManager.getExecutor().execute(() -> {
                Log.d("CameraActivity", "开始保存图片...");
                // App-specific external storage needs no storage permission, and its files are
                // removed when the app is uninstalled.
                File pictureDirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File file = new File(pictureDirectory, filename);

                try (BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(file), 8192)) {
                    // 使用 JPEG 格式保存，调整质量
                    if (bitmapCopy.compress(Bitmap.CompressFormat.JPEG, 95, bos)) {
                        bos.flush();

                        // Only a file that exists and is non-empty is passed to the media scanner.
                        if (file.exists() && file.length() > 0) {
                            // 通知媒体库
                            MediaScannerConnection.scanFile(context,
                                    new String[]{file.getAbsolutePath()},
                                    new String[]{"image/jpeg"},
                                    (path, uri) -> Log.d("CameraActivity", "图片已保存并添加到媒体库: " + path));
                        } else {
                            Log.e("CameraActivity", "Saved file is invalid");
                        }
                    } else {
                        Log.e("CameraActivity", "Failed to compress bitmap");
                    }
                } catch (IOException e) {
                    Log.e("CameraActivity", "保存图片失败: " + e.toString());
                } finally {
                    // 确保回收 copy 的位图
                    if (!bitmapCopy.isRecycled()) {
                        bitmapCopy.recycle();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("CameraActivity", "提交保存任务失败: " + e.toString());
            if (!bitmapCopy.isRecycled()) {
                bitmapCopy.recycle();
            }
        }
    }

    /**
     * Inserts a pending MediaStore row under Pictures/sample_album, streams a PNG into it, then
     * clears IS_PENDING so the gallery can see it; returns the row's Uri, or null on failure.
     */
    private static Uri saveToPublicGallery(Context context, Bitmap bitmap, String displayName) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();

        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/sample_album");
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }

                // 更新 IS_PENDING 标志，使相册可见
                contentValues.clear();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(uri, contentValues, null, null);

                return uri;
            }
        } catch (IOException e) {
            // Deletes the half-written pending row so no empty entry stays in the media store.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Forwards the pause to both panels when present and to the shared camera helper, unless the
     * activity is already destroyed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isDestroyed) {
            return;
        }
        if (mMainSurfacePanel != null) {
            mMainSurfacePanel.onPause();
        }
        if (mMainImagePanel != null) {
            mMainImagePanel.onPause();
        }
        // QueenCameraHelper is a process-wide singleton, so every pause must be matched by the
        // onResume forwarding below.
        QueenCameraHelper.get().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isDestroyed) {
            return;
        }
        if (mMainSurfacePanel != null) {
            mMainSurfacePanel.onResume();
        }
        if (mMainImagePanel != null) {
            mMainImagePanel.onResume();
        }
        QueenCameraHelper.get().onResume();
    }

    @Override
    protected void onDestroy() {
        // Panels are destroyed first, then the flag is set, then the shared FPS and parameter
        // holders are released, and super runs last.
        if (mMainSurfacePanel != null) {
            mMainSurfacePanel.onDestroy();
        }
        if (mMainImagePanel != null) {
            mMainImagePanel.onDestroy();
        }
        isDestroyed = true;
        FpsHelper.get().release();
        QueenParamProHolder.relaseQueenParams();
        super.onDestroy();
    }

    /**
     * 图片处理线程池管理类
     */
    private static class ImageExecutorManager {
        /**
         * volatile makes sure another thread that reads a non-null executor also sees it fully
         * built, which the double-checked lock below relies on.
         */
        private static volatile ExecutorService executor;

        public static ExecutorService getExecutor() {
            // A null or shut-down executor is replaced; the second check inside the lock stops two
            // threads from each creating one.
            if (executor == null || executor.isShutdown()) {
                synchronized (ImageExecutorManager.class) {
                    if (executor == null || executor.isShutdown()) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                }
            }
            return executor;
        }
    }
}
