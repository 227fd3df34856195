/*
 * Holds the GLSurfaceView that shows the camera preview and passes lifecycle and camera switches
 * to its renderer on the GL thread.
 */
package com.example.billard_data.beautySDK.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.example.billard_data.beautySDK.camera.SimpleCameraRenderer;

public class MainViewSurfacePanel {
    private final Context mContext;
    private SimpleCameraRenderer mRenderer;
    public GLSurfaceView mGLSurfaceView;

    public MainViewSurfacePanel(Context context) {
        mContext = context;
    }

    /**
     * Must be called before the other methods, which all use mGLSurfaceView and mRenderer. The
     * renderer gets the application context rather than this one.
     */
    public View createSurfaceView(SimpleCameraRenderer renderer) {
        mRenderer = renderer;
        renderer.setContext(mContext.getApplicationContext());
        mGLSurfaceView = new GLSurfaceView(mContext);
        mGLSurfaceView.setEGLContextClientVersion(2);
        // Because the EGL context is dropped on pause, onResume brings a new surface, and
        // onSurfaceCreated rebuilds the texture and program and reopens the camera.
        mGLSurfaceView.setPreserveEGLContextOnPause(false);
        mGLSurfaceView.setRenderer(renderer);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        return mGLSurfaceView;
    }

    public void switchCamera() {
        mGLSurfaceView.queueEvent(mRenderer::switchCamera);
    }

    public void onPause() {
        // Queued so the camera is closed on the GL thread, where the renderer's other calls run.
        mGLSurfaceView.queueEvent(mRenderer::closeCamera);
        mGLSurfaceView.onPause();
    }

    public void onResume() {
        mGLSurfaceView.onResume();
    }

    public void onDestroy() {
        // Queued events run in order, so release follows any camera switch queued before it.
        mGLSurfaceView.queueEvent(mRenderer::release);
    }
}
