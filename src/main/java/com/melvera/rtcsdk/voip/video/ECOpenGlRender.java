package com.melvera.rtcsdk.voip.video;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.video.IRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws video frames on an ECOpenGlView with OpenGL ES 2.0. Remote frames (renderFrame) are I420,
 * local camera frames (renderCapture) NV21; both are uploaded as Y, U and V luminance textures
 * and converted to RGB in the fragment shader. The frame is rotated by the given degrees and
 * either cropped to fill the view or fitted inside it.
 */
public class ECOpenGlRender extends IRender implements GLSurfaceView.Renderer {

    private static final String TAG = ECLogger.getLogger(ECOpenGlRender.class);

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D yTex;\n"
                    + "uniform sampler2D uTex;\n"
                    + "uniform sampler2D vTex;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(yTex, vTexCoord).r;\n"
                    + "  float u = texture2D(uTex, vTexCoord).r - 0.5;\n"
                    + "  float v = texture2D(vTex, vTexCoord).r - 0.5;\n"
                    + "  y = 1.1643 * (y - 0.0625);\n"
                    + "  gl_FragColor = vec4(y + 1.5958 * v, y - 0.39173 * u - 0.8129 * v, y + 2.017 * u, 1.0);\n"
                    + "}\n";

    private final GLSurfaceView mView;
    private final Object mLock = new Object();
    private ECOpenGlView.AspectMode mAspectMode = ECOpenGlView.AspectMode.CROP;

    private byte[] mY;
    private byte[] mU;
    private byte[] mV;
    private int mFrameWidth;
    private int mFrameHeight;
    private int mRotation;
    private boolean mFrameReady;

    private int mViewWidth;
    private int mViewHeight;
    private int mProgram;
    private final int[] mTextures = new int[3];
    private boolean mGlReady;

    public ECOpenGlRender(GLSurfaceView view) {
        mView = view;
    }

    void setAspectMode(ECOpenGlView.AspectMode mode) {
        mAspectMode = mode;
    }

    /** Draws an I420 frame of dwSize bytes. */
    public void renderFrame(byte[] data, int width, int height, int dwSize) {
        renderFrame(data, width, height, dwSize, 0);
    }

    /** Draws an I420 frame rotated by rotation degrees. */
    public void renderFrame(byte[] data, int width, int height, int length, int rotation) {
        if (!checkFrame(data, width, height, length)) {
            return;
        }
        int ySize = width * height;
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        synchronized (mLock) {
            ensureBuffers(width, height);
            System.arraycopy(data, 0, mY, 0, ySize);
            System.arraycopy(data, ySize, mU, 0, cw * ch);
            System.arraycopy(data, ySize + cw * ch, mV, 0, cw * ch);
            mRotation = rotation;
            mFrameReady = true;
        }
        mView.requestRender();
    }

    /** Draws an NV21 camera frame rotated by rotation degrees. */
    public void renderCapture(byte[] data, int width, int height, int length, int rotation) {
        if (!checkFrame(data, width, height, length)) {
            return;
        }
        int ySize = width * height;
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        synchronized (mLock) {
            ensureBuffers(width, height);
            System.arraycopy(data, 0, mY, 0, ySize);
            for (int i = 0; i < cw * ch; i++) {
                mV[i] = data[ySize + 2 * i];
                mU[i] = data[ySize + 2 * i + 1];
            }
            mRotation = rotation;
            mFrameReady = true;
        }
        mView.requestRender();
    }

    private boolean checkFrame(byte[] data, int width, int height, int length) {
        if (data == null || width <= 0 || height <= 0) {
            return false;
        }
        int needed = width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2);
        if (Math.min(length, data.length) < needed) {
            ECLogger.w(TAG, "frame too short %d for %dx%d", length, width, height);
            return false;
        }
        return true;
    }

    private void ensureBuffers(int width, int height) {
        int chroma = ((width + 1) / 2) * ((height + 1) / 2);
        if (mY == null || mFrameWidth != width || mFrameHeight != height) {
            mY = new byte[width * height];
            mU = new byte[chroma];
            mV = new byte[chroma];
            mFrameWidth = width;
            mFrameHeight = height;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mProgram = buildProgram();
        GLES20.glGenTextures(3, mTextures, 0);
        for (int texture : mTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        mGlReady = mProgram != 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (!mGlReady) {
            return;
        }
        int width;
        int height;
        int rotation;
        synchronized (mLock) {
            if (!mFrameReady) {
                return;
            }
            width = mFrameWidth;
            height = mFrameHeight;
            rotation = mRotation;
            int cw = (width + 1) / 2;
            int ch = (height + 1) / 2;
            upload(0, mY, width, height);
            upload(1, mU, cw, ch);
            upload(2, mV, cw, ch);
        }
        GLES20.glUseProgram(mProgram);
        String[] names = {"yTex", "uTex", "vTex"};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, names[i]), i);
        }
        boolean swap = (rotation / 90) % 2 != 0;
        float frameW = swap ? height : width;
        float frameH = swap ? width : height;
        float sx = 1f;
        float sy = 1f;
        if (mViewWidth > 0 && mViewHeight > 0) {
            float viewRatio = (float) mViewWidth / mViewHeight;
            float frameRatio = frameW / frameH;
            boolean crop = mAspectMode == ECOpenGlView.AspectMode.CROP;
            if ((frameRatio > viewRatio) == crop) {
                sx = frameRatio / viewRatio;
                sy = 1f;
            } else {
                sx = 1f;
                sy = viewRatio / frameRatio;
            }
        }
        float[] positions = {-sx, -sy, sx, -sy, -sx, sy, sx, sy};
        float[] texCoords = rotatedTexCoords(rotation);
        int aPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int aTexCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 0, floatBuffer(positions));
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 0, floatBuffer(texCoords));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTexCoord);
    }

    private static float[] rotatedTexCoords(int rotation) {
        // Texture corners for bottom-left, bottom-right, top-left, top-right of the quad.
        float[][] corners = {{0f, 1f}, {1f, 1f}, {0f, 0f}, {1f, 0f}};
        int[] order;
        switch (((rotation % 360) + 360) % 360) {
            case 90:
                order = new int[]{1, 3, 0, 2};
                break;
            case 180:
                order = new int[]{3, 2, 1, 0};
                break;
            case 270:
                order = new int[]{2, 0, 3, 1};
                break;
            default:
                order = new int[]{0, 1, 2, 3};
                break;
        }
        float[] out = new float[8];
        for (int i = 0; i < 4; i++) {
            out[i * 2] = corners[order[i]][0];
            out[i * 2 + 1] = corners[order[i]][1];
        }
        return out;
    }

    private void upload(int index, byte[] plane, int width, int height) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[index]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(plane));
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int buildProgram() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            ECLogger.e(TAG, "link program failed: %s", GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            ECLogger.e(TAG, "compile shader failed: %s", GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Drops the frame data; GL objects go with the view's context. */
    @Override
    public void delete() {
        synchronized (mLock) {
            mFrameReady = false;
            mY = null;
            mU = null;
            mV = null;
        }
    }
}
