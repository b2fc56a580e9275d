/*
 * Holds a vertex and fragment shader source pair and manages the OpenGL ES program built from
 * them, leaving drawing to subclasses. link deletes any earlier program and shaders, calls
 * onBeforeLink, builds new shaders and the program through toBundle, then calls onLinked. release
 * repeats the same cleanup and also cancels the token. GL calls act on the context current on the
 * calling thread, so link and release must run where that context is current.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;

import static android.opengl.GLES20.*;

public abstract class GLProgram<Y extends Object> {

    private Context context;
    private int programHandle;
    private int vertexShader;
    private int fragmentShader;
    protected getToken token;
    protected int width;
    protected int height;
    private int offsetX;
    private int offsetY;
    private final String vertexSource;
    private final String fragmentSource;

    private final MediaSessionCompatApi21 mediaSession;

    public GLProgram(final Context context, final String vertexSource, final String fragmentSource) {
        this.context = context;
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        this.mediaSession = new MediaSessionCompatApi21();
        // init is overridable and called from the constructor, so a subclass override runs before
        // that subclass's own field initializers and constructor body.
        init();
    }

    protected void init() {

    }

    public MediaSessionCompatApi21 getMediaSession() {
        return mediaSession;
    }

    public int getProgramHandle() {
        return programHandle;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Both token getters return 0 when no token is set, including after release has cleared it.
     */
    public int getTokenId() {
        return token != null ? token.cancel() : 0;
    }

    public int getTokenStatus() {
        return token != null ? token.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() : 0;
    }

    public void link(EGLConfig config) {
        // glIsProgram is false for handle 0, so the first link skips this cleanup; a relink
        // deletes the old shaders and program before new ones are made.
        if (glIsProgram(programHandle)) {
            if (glIsShader(vertexShader)) {
                glDetachShader(programHandle, vertexShader);
                glDeleteShader(vertexShader);
                vertexShader = 0;
            }
            if (glIsShader(fragmentShader)) {
                glDetachShader(programHandle, fragmentShader);
                glDeleteShader(fragmentShader);
                fragmentShader = 0;
            }
            glDeleteProgram(programHandle);
            programHandle = 0;
        }
        onBeforeLink();
        vertexShader = toBundle.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(GL_VERTEX_SHADER, vertexSource);
        fragmentShader = toBundle.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(GL_FRAGMENT_SHADER, fragmentSource);
        // The program call receives both shader handles, so the shaders must be built first;
        // onLinked runs only once programHandle holds the new value.
        programHandle = toBundle.INotificationSideChannel(vertexShader, fragmentShader);
        onLinked();
    }

    protected abstract void onLinked();

    protected abstract void onBeforeLink();

    public void setOffset(final int x, final int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void release() {
        // Leaves all handles at 0, so a later link starts from scratch.
        context = null;
        if (glIsProgram(programHandle)) {
            if (glIsShader(vertexShader)) {
                glDetachShader(programHandle, vertexShader);
                glDeleteShader(vertexShader);
                vertexShader = 0;
            }
            if (glIsShader(fragmentShader)) {
                glDetachShader(programHandle, fragmentShader);
                glDeleteShader(fragmentShader);
                fragmentShader = 0;
            }
            glDeleteProgram(programHandle);
            programHandle = 0;
        }
        if (token != null) {
            token.cancelAll();
            token = null;
        }
    }
}
