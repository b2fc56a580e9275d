/*
 * Draws video gift frames in which each frame carries alpha in its left half and color in its
 * right half. The fragment shader samples x/2 and takes the red channel as alpha, then samples x/2
 * + 0.5 for the RGB values. INotificationSideChannel(boolean) sets the viewport and uploads a
 * position matrix sized so the frame covers the surface. cancelAll(boolean) uploads the texture
 * matrix last given to setTextureMatrix.
 */
package com.cyvozo.gift.spine.video.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.galleza.lovepiggy.MediaSessionCompatApi21;
import com.cyvozo.gift.spine.video.filter.base.GPUImageFilter;

/**
 * 视频礼物滤镜：左半边为透明度，右半边为颜色
 */

public class GPUImageGiftFilter extends GPUImageFilter {
    /**
     * Uploaded exactly as given, so it must be set before cancelAll(boolean) runs.
     */
    private float[] textureMatrix;
    private int textureMatrixLocation;

    public GPUImageGiftFilter(Context context) {
        super(context, "" +
                "attribute vec4 vPosition;\n" +
                "attribute vec2 vCoordinate;\n" +
                "uniform mat4 vMatrix;\n" +
                "uniform mat4 vTextureMatrix;\n" +
                "\n" +
                "varying vec2 aCoordinate;\n" +
                "\n" +
                "void main(){\n" +
                "    gl_Position = vMatrix * vPosition;\n" +
                "    aCoordinate = vec2((vTextureMatrix * vec4(vCoordinate, 1., 1.)).xy);\n" +
                "}", "" +
                "#extension GL_OES_EGL_image_external:require\n" +
                "precision lowp float;\n" +
                "\n" +
                "uniform samplerExternalOES vTexture;\n" +
                "varying vec2 aCoordinate;\n" +
                "\n" +
                "void main() {\n" +
                "    vec4 tGray = texture2D(vTexture, vec2(aCoordinate.x/2.0, aCoordinate.y));\n" +
                "    vec4 tColor = texture2D(vTexture, vec2(aCoordinate.x/2.0 + 0.5, aCoordinate.y));\n" +
                "    gl_FragColor = vec4(tColor.rgb, tGray.r);\n" +
                "}");
    }

    @Override
    public void GiftWishUploadImageAdapter() {
        super.GiftWishUploadImageAdapter();
        // glGetUniformLocation takes a program handle, so asInterface() must yield the linked
        // program once the super call returns.
        textureMatrixLocation = GLES20.glGetUniformLocation(asInterface(), "vTextureMatrix");
    }

    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

    @Override
    public void INotificationSideChannel(boolean flag) {
        int width = flag ? cancelAll() : INotificationSideChannel$Stub();
        int height = flag ? cancel() : INotificationSideChannel$Default();
        GLES20.glViewport(0, 0, width, height);
        MediaSessionCompatApi21 matrix = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        matrix.cancel(0, 0, 3, 0, 0, 0, 0, 1, 0);
        // The y range becomes ±height/width, so for a 1080x1920 viewport y runs from -1.778 to
        // 1.778 while x runs from -1 to 1.
        final float scale = (float) height / (float) width;
        matrix.GiftWishUploadImageAdapter(-1.0f, 1.0f, -scale, scale, 3, 7);


        int imageW = getInterfaceDescriptor();
        int imageH = asBinder();
        matrix.INotificationSideChannel();
        final float imageRatio = imageH * 1.0f / imageW;
        final float screenRatio = height * 1.0f / width;
        // The scale is never below 1: a 720x1280 image has a ratio of 1.778, and a 1080x2340
        // screen has a ratio of 2.167, so s = 1.219 and the image grows evenly until it covers the
        // taller screen.
        float s = Math.max(1.0f, screenRatio / imageRatio);
        matrix.cancel(s, s, 1f);
        // Stretching y by the image ratio gives the unit quad the image's aspect.
        matrix.cancel(1, imageRatio, 1);
        GLES20.glUniformMatrix4fv(notify, 1, false, matrix.cancel(), 0);
        matrix.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    }

    @Override
    public void cancelAll(boolean flag) {
        // The flag is ignored, and the same matrix is uploaded on every call.
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, textureMatrix, 0);
    }

}
