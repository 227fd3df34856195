/*
 * Draws the camera preview on a GLSurfaceView: the camera streams into an OES texture, a subclass
 * runs its effector on each frame, and the texture it returns is drawn over the whole surface.
 * All methods run on the GL thread.
 */
package com.example.billard_data.beautySDK.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.example.billard_data.beautySDK.utils.FpsHelper;
import com.example.billard_data.beautySDK.utils.QueenCameraHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Subclasses plug in through three hooks: onCreateEffector runs once per effector lifetime inside
 * onSurfaceCreated, onDrawWithEffectorProcess returns the texture to draw each frame (0 skips
 * drawing), and onReleaseEffector runs from release.
 */
public abstract class SimpleCameraRenderer implements GLSurfaceView.Renderer {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\nattribute vec4 aTexCoord;\nuniform mat4 uTexMatrix;\n"
                    + "varying vec2 vTexCoord;\nvoid main() {\n  gl_Position = aPosition;\n"
                    + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n"
                    + "varying vec2 vTexCoord;\nuniform samplerExternalOES uTexture;\n"
                    + "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    /**
     * Four triangle-strip vertices, each an x, y clip-space position followed by a u, v texture
     * coordinate, covering the whole viewport.
     */
    private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    /**
     * A direct, native-order buffer, as the GLES20 client-side vertex arrays take. Its position is
     * moved for each attribute rather than left at 0.
     */
    private final FloatBuffer mQuad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    private Context mContext;
    private SurfaceTexture mSurfaceTexture;
    private int mProgram;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Keeps the effector from being created again when a new surface arrives after a pause, and
     * lets release call onReleaseEffector only once until the next create.
     */
    private boolean mEffectorCreated;

    protected int mOESTextureId;
    protected SimpleCamera mCamera;
    protected final float[] transformMatrix = new float[16];
    protected int mCameraPreviewWidth;
    protected int mCameraPreviewHeight;

    public void setContext(Context context) {
        mContext = context;
    }

    protected abstract void onCreateEffector(Context context);

    protected abstract int onDrawWithEffectorProcess();

    protected abstract void onReleaseEffector();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mOESTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOESTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // A new SurfaceTexture is bound to the new OES texture with each surface, so openCamera
        // must run after it; the camera streams into whichever SurfaceTexture it was given.
        mSurfaceTexture = new SurfaceTexture(mOESTextureId);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        if (!mEffectorCreated) {
            onCreateEffector(mContext);
            mEffectorCreated = true;
        }
        // A failed open leaves mCamera null, and onDrawFrame still runs with whatever the texture
        // holds.
        openCamera();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Latches the newest camera frame into the OES texture on the GL thread. The matrix read
        // next maps texture coordinates for that frame and is shared with the subclass through
        // transformMatrix.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(transformMatrix);
        int textureId = onDrawWithEffectorProcess();
        // Cleared every frame, so a frame for which the effector returns 0 shows blank.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (textureId != 0) {
            GLES20.glUseProgram(mProgram);
            int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
            mQuad.position(0);
            // A stride of 16 bytes is four floats per vertex. The position starts at float 0 and
            // the texture coordinate at float 2, hence the two buffer positions.
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mQuad);
            mQuad.position(2);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, transformMatrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The fragment shader samples through samplerExternalOES, so the returned id is bound
            // to the external target, as mOESTextureId is.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        FpsHelper.get().onFrame();
    }

    /**
     * The facing flips, front to back or back to front, and the camera reopens into the same
     * SurfaceTexture.
     */
    public void switchCamera() {
        mFacing = mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        closeCamera();
        openCamera();
    }

    public void closeCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    public void release() {
        closeCamera();
        if (mEffectorCreated) {
            onReleaseEffector();
            mEffectorCreated = false;
        }
    }

    private void openCamera() {
        try {
            mCamera = new SimpleCamera(mFacing, mSurfaceTexture);
            mCameraPreviewWidth = mCamera.previewWidth;
            mCameraPreviewHeight = mCamera.previewHeight;
            // Passes the opened camera's facing and orientation on, so the effector's angles
            // follow the camera in use.
            QueenCameraHelper.get().setCameraInfo(mCamera.info);
        } catch (Exception e) {
            Log.e("SimpleCameraRenderer", "open camera failed: " + e);
            mCamera = null;
        }
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
