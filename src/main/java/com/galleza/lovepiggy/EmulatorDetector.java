/*
 * Reports whether one specific system library file exists on the device. Holder creates the
 * singleton lazily, and its constructor runs the file check once and caches the result, so
 * isLeidian answers from that cached flag without touching the file system again.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import java.io.File;

public class EmulatorDetector {
    private boolean isLeidian;

    public EmulatorDetector() {
        isLeidian = checkLeidianFile();
    }

    public static EmulatorDetector getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static final EmulatorDetector INSTANCE = new EmulatorDetector();
    }

    public boolean isLeidian() {
        return isLeidian;
    }


    /**
     * Detects the Leidian emulator by a system library it ships.
     */
    private boolean checkLeidianFile() {

        final String FileLeidian = "/system/lib/libldutils.so";
        File file = new File(FileLeidian);

        try {
            if (file.exists()) {
                return true;
            }
        } catch (Throwable t) {
            Log.e("VirtualBoxUtil", "isLeidian", t);
        }
        return false;
    }

}
