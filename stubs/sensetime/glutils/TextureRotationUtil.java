// Stand-in for the SenseTime GL utilities' TextureRotationUtil (not served by any registry):
// full-screen quad vertices and matching texture coordinates. CUBE lists the corners bottom-left,
// bottom-right, top-left, top-right; TEXTURE_NO_ROTATION maps them to an upright image whose rows
// start at the top.
package sensetime.glutils;

public class TextureRotationUtil {
    public static final float[] CUBE = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };

    public static final float[] TEXTURE_NO_ROTATION = {
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f,
    };

    private TextureRotationUtil() {
    }

    /**
     * Texture coordinates for an image turned clockwise by rotation degrees (a multiple of 90),
     * then mirrored left-right and/or top-bottom.
     */
    public static float[] getRotation(int rotation, boolean flipHorizontal, boolean flipVertical) {
        int turns = ((rotation / 90) % 4 + 4) % 4;
        float[] out = new float[TEXTURE_NO_ROTATION.length];
        for (int i = 0; i < out.length; i += 2) {
            float u = TEXTURE_NO_ROTATION[i];
            float v = TEXTURE_NO_ROTATION[i + 1];
            for (int t = 0; t < turns; t++) {
                float nu = 1f - v;
                v = u;
                u = nu;
            }
            out[i] = flipHorizontal ? 1f - u : u;
            out[i + 1] = flipVertical ? 1f - v : v;
        }
        return out;
    }
}
