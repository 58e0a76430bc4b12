/*
 * Renders a list of textures into an encoder's input surface, one recorded frame per drawFrame
 * call. The constructor captures the GL context current on the calling thread and creates an EGL
 * context sharing its textures. It also creates a recordable window surface over the target, makes
 * both current and compiles two shader programs, one for 2D and one for external textures.
 * drawFrame, updateFilter and release all use that EGL state, so they must run on the thread that
 * owns it. updateFilter recompiles both programs with the filter's color transform.
 */
package com.baidu.mario.gldraw2d;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import com.baidu.mario.gldraw2d.filter.IFilter;
import com.baidu.mario.gldraw2d.params.TexDrawParams;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Draws textures of the caller's GL context into an encoder's input surface: it makes its own EGL
 * context, sharing textures with the one current when it is made, on the recorder's thread.
 */
public class SurfaceDrawer {
    /**
     * EGL attribute asking for a config whose surfaces a video encoder can consume.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /**
     * aTexCoord is a vec4 fed two components per vertex, so z and w default to 0 and 1 and the
     * matrix's translation column still applies.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";
    /**
     * Texture corners in the same order as the position quad built in draw: bottom left, bottom
     * right, top left, top right, drawn as a triangle strip.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private ArrayList<TexDrawParams> drawParams;
    private IFilter filter;
    private int program2d;
    private int programExternal;
    /**
     * Reused for every quad; draw rewrites its eight floats before each texture.
     */
    private final FloatBuffer positions = floats(new float[8]);
    private final FloatBuffer texCoords = floats(TEX_COORDS);

    public SurfaceDrawer(Surface target, ArrayList<TexDrawParams> drawParams) {
        this.drawParams = drawParams;
        // This must run while the caller's context is current so that its textures are visible
        // here. With no context current, the new context shares nothing.
        EGLContext shared = EGL14.eglGetCurrentContext();
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only the first matching config is requested and used.
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        context = EGL14.eglCreateContext(display, configs[0], shared == null ? EGL14.EGL_NO_CONTEXT : shared,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreateWindowSurface(display, configs[0], target, new int[]{EGL14.EGL_NONE}, 0);
        // From here on, the current context on this thread is the drawer's own, not the caller's.
        EGL14.eglMakeCurrent(display, surface, surface, context);
        buildPrograms();
    }

    /**
     * The list reference is kept and read again at each drawFrame.
     */
    public void updateDrawParams(ArrayList<TexDrawParams> drawParams) {
        this.drawParams = drawParams;
    }

    public void updateFilter(IFilter filter) {
        this.filter = filter;
        // Compiles shaders, so the drawer's context must be current on this thread.
        buildPrograms();
    }

    /** Draws every texture and hands the frame to the encoder with this timestamp (nanoseconds). */
    public void drawFrame(long timestampNs) {
        // After release the surface is gone, so frames are silently skipped.
        if (surface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        // Made current again each frame because the caller may switch contexts on this thread
        // between frames.
        EGL14.eglMakeCurrent(display, surface, surface, context);
        // Black fills whatever the textures don't cover. Textures are drawn in list order, so
        // later ones cover earlier ones.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (drawParams != null) {
            for (TexDrawParams params : drawParams) {
                draw(params);
            }
        }
        // This must precede the swap, because the timestamp is attached to the buffer the swap
        // sends to the encoder.
        EGLExt.eglPresentationTimeANDROID(display, surface, timestampNs);
        EGL14.eglSwapBuffers(display, surface);
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbinds the surface and context first so neither is current when it is destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        // Resetting the handles makes a second release, and any later drawFrame, do nothing.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        surface = EGL14.EGL_NO_SURFACE;
    }

    private void draw(TexDrawParams params) {
        int program = params.isExternal() ? programExternal : program2d;
        GLES20.glUseProgram(program);
        // Maps the normalized 0..1 placement to clip space -1..1: left 0.25 with width 0.5 gives x
        // from -0.5 to 0.5.
        float left = params.getLeft() * 2 - 1;
        float bottom = params.getBottom() * 2 - 1;
        float right = left + params.getWidth() * 2;
        float top = bottom + params.getHeight() * 2;
        positions.clear();
        positions.put(new float[]{left, bottom, right, bottom, left, top, right, top}).position(0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        float[] matrix = params.getTexMatrix();
        // With no texture transform, the identity leaves the coordinates unchanged.
        if (matrix == null) {
            matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);
        }
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, matrix, 0);
        int target = params.isExternal() ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, params.getTextureId());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(target, 0);
    }

    private void buildPrograms() {
        // The transform is pasted into the fragment shader's main body after color is sampled;
        // without a filter the color passes straight through.
        String transform = filter != null ? filter.getColorTransform() : "gl_FragColor = color;";
        program2d = program("uniform sampler2D uTexture;\n", "texture2D", transform);
        // External textures need the OES extension and sampler type. In GLSL ES 1.0, texture2D
        // samples both kinds.
        programExternal = program("#extension GL_OES_EGL_image_external : require\nuniform samplerExternalOES uTexture;\n",
                "texture2D", transform);
    }

    private static int program(String header, String sampler, String transform) {
        // An #extension directive must come before any other statement. So a header starting with
        // "#" is split: its first line goes above the precision line and the rest goes below it.
        String fragment = (header.startsWith("#") ? header : "") + "precision mediump float;\n"
                + (header.startsWith("#") ? header.substring(header.indexOf('\n') + 1) : header)
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "  vec4 color = " + sampler + "(uTexture, vTexCoord);\n"
                + "  " + transform + "\n"
                + "}\n";
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        // Direct buffer in native byte order with four bytes per float, as client-side vertex
        // arrays need. The position is reset to 0 so GL reads from the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
