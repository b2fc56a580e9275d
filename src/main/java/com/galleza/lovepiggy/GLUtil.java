package com.galleza.lovepiggy;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

public class GLUtil {

    private static final String TAG = "com.cyvozo.gift.spine.video.util.GLUtil";

    /**
     * Reads only one pending error flag per call and throws on any error, so a GL failure ends the
     * calling path unless the caller catches it.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e(TAG, msg);
            throw new RuntimeException(msg);
        }
    }

    /**
     * Drops the fraction, so a reported "3.2" becomes 3; yields 0 when no version can be read.
     */
    public static int getGlVersionInt(Context context) {
        return (int) getGlEsVersion(context);
    }

    /**
     * Returns 0 when the context, the service or the configuration is null; an unparsable version
     * string throws NumberFormatException.
     */
    public static float getGlEsVersion(Context context) {
        float glesVersion = 0.f;
        if (context != null) {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                ConfigurationInfo info = activityManager.getDeviceConfigurationInfo();
                if (info != null) {
                    glesVersion = Float.parseFloat(info.getGlEsVersion());
                }
            }
        }
        return glesVersion;
    }

    /**
     * Helper function to compile a shader.
     *
     * @param shaderType The shader type.
     * @param shaderSrc The shader source code.
     * @return An OpenGL handle to the shader, or 0 on failure.
     */
    public static int loadShader(int shaderType, String shaderSrc) {
        // GL_FALSE is 0, so empty source looks the same to callers as a failed compile.
        if (TextUtils.isEmpty(shaderSrc)) {
            return GLES20.GL_FALSE;
        }
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, shaderSrc);
        GLES20.glCompileShader(shader);
        // Starts at GL_FALSE so a status the driver never writes counts as failure.
        int[] status = { GLES20.GL_FALSE };
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == GLES20.GL_FALSE) {
            // The log must be read before the shader is deleted.
            String infoLog = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            shader = 0;
            if (!TextUtils.isEmpty(infoLog)) {
                Log.e(TAG, "createShader: shader error info log: " + infoLog);
            }
        }
        // An empty op makes any thrown message start with ": glError".
        checkGlError("");
        return shader;
    }

    /**
     * Helper function to link a program.
     *
     * @param vertexShader The vertex shader handle to link to the program.
     * @param fragmentShader The fragment shader handle to link to the program.
     * @return An OpenGL handle to the linked program, or 0 on failure.
     */
    public static int createProgram(int vertexShader, int fragmentShader) {
        int program = GLES20.glCreateProgram();
        // This method never deletes the shaders; the caller still owns them.
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = { GLES20.GL_FALSE };
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == GLES20.GL_FALSE) {
            String infoLog = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            program = 0;
            if (!TextUtils.isEmpty(infoLog)) {
                Log.e(TAG, "createAndLinkProgram: program error info log: " + infoLog);
            }
        }
        checkGlError("");
        return program;
    }
}
