/*
 * Wraps a native file writer reached through a long handle: the constructor creates the handle,
 * the public methods pass it to native calls, and finalization releases it. The NvConvert library
 * supplying these calls loads when the class initializes.
 */
package com.meicam.nvconvertorlib;

import java.nio.ByteBuffer;

public class WebPHelper {
    static {
        try {
            // A load failure is printed rather than rethrown, so class initialization still
            // completes.
            System.loadLibrary("NvConvert");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero means no native handle; openFile and closeFile return early on it, and finalize skips
     * release.
     */
    private long handle = 0;

    public WebPHelper() {
        handle = CreateHandler();
    }

    @Override
    protected void finalize() throws Throwable {
        if (handle != 0) {
            RealeaseHandler(handle);
        }
        // Zeroing keeps a repeated finalize from releasing the same handle again.
        handle = 0;
        super.finalize();
    }

    private native long CreateHandler();
    private native void RealeaseHandler(long handle);
    private native boolean OpenFile(long handle, String filePath);
    private native void AddTrack(long handle, int width, int height);
    private native void WriteSampleData(long handle, ByteBuffer inputBuffer,  long presentationTimeUs, int sampleSize, int sampleFlags);
    private native void CloseFile(long handle);

    public boolean openFile(String filePath) {
        if (handle == 0)
            return false;
        return OpenFile(handle, filePath);
    }

    public void closeFile() {
        if (handle == 0)
            return;
        CloseFile(handle);
    }

    // Only the third and fourth arguments are passed on to the native track.
    public void addTrack(ByteBuffer buffer, int offset, int size, int mimeType, float durationUs, boolean flags) {
        // size becomes the native width and mimeType the height, so addTrack(buf, 0, 640, 480, 0f,
        // false) adds a 640 by 480 track.
        AddTrack(handle, size, mimeType);
    }

    public void writeSampleData(ByteBuffer inputBuffer, int offset, int size, long presentationTimeUs, int sampleSize, int sampleFlags) {
        // offset and size are dropped; only the buffer, timestamp, sampleSize and sampleFlags
        // reach the native writer.
        WriteSampleData(handle, inputBuffer,presentationTimeUs, sampleSize, sampleFlags);
    }
}
