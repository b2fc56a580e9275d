/*
 * Holds vertex and texture-coordinate data in direct float buffers, plus two maps of shader
 * entries keyed by name. The constructor copies each coordinate array from TextureRotationUtil
 * into its own buffer and rewinds it, so a reader starts at the first float.
 */
package com.galleza.lovepiggy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import sensetime.glutils.TextureRotationUtil;

public class GlFilterBuffers {

    /**
     * Two maps, filled by the instance initializer of an anonymous ArrayList subclass. Each starts
     * with "program" at 0 and the three location keys at -1.
     */
    private ArrayList<HashMap<String, Integer>> programs = new ArrayList<HashMap<String, Integer>>(
            2) {
        {
            for (int i = 0; i < 2; ++i) {
                HashMap<String, Integer> m = new HashMap<>();
                m.put("program", 0);
                m.put("position", -1);
                m.put("inputImageTexture", -1);
                m.put("inputTextureCoordinate", -1);
                add(m);
            }
        }
    };
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    private final FloatBuffer flippedTextureBuffer;

    public GlFilterBuffers() {
        // Four bytes per float, in native order. put leaves the position at the end of the data,
        // so position(0) rewinds it before use.
        vertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(TextureRotationUtil.CUBE).position(0);

        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

        // The size comes from TEXTURE_NO_ROTATION's length, so the array from getRotation must be
        // no longer, or put throws BufferOverflowException.
        flippedTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flippedTextureBuffer.put(TextureRotationUtil.getRotation(0, false, true)).position(0);
    }

}
