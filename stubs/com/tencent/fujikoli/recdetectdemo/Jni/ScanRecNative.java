// Stand-in for the card-scanning native library's ScanRecNative bridge (not served by any
// registry; the real one is native code). Written in Java from its one caller: the first call keeps
// the luma of a crop of an NV21 preview frame, and the other calls work on that crop. The blur score
// is the variance of the Laplacian mapped to 0..1 (v / (v + 100)). Card detection looks for the
// strongest vertical and horizontal edge lines in each half of the crop and reports the
// axis-aligned outline they enclose.
package com.tencent.fujikoli.recdetectdemo.Jni;

public class ScanRecNative {
    private static final double LINE_STRENGTH_FACTOR = 2.0;

    private static int[] luma = new int[0];
    private static int cropLeft;
    private static int cropTop;
    private static int cropWidth;
    private static int cropHeight;

    /**
     * Keeps the luma of the rectangle [left, right) x [top, bottom) of an NV21 frame of the given
     * size. The rectangle is clipped to the frame.
     */
    public static synchronized void nativeYUV2RGB(byte[] yuv, int width, int height, int left, int top, int right, int bottom) {
        int l = Math.max(0, Math.min(left, width));
        int t = Math.max(0, Math.min(top, height));
        int r = Math.max(l, Math.min(right, width));
        int b = Math.max(t, Math.min(bottom, height));
        cropLeft = l;
        cropTop = t;
        cropWidth = r - l;
        cropHeight = b - t;
        luma = new int[cropWidth * cropHeight];
        for (int y = 0; y < cropHeight; y++) {
            int src = (t + y) * width + l;
            int dst = y * cropWidth;
            for (int x = 0; x < cropWidth; x++) {
                luma[dst + x] = yuv[src + x] & 0xff;
            }
        }
    }

    /** Sharpness of the kept crop, 0 for a flat or missing image, nearing 1 when sharp. */
    public static synchronized double nativeBlurDetect() {
        int w = cropWidth;
        int h = cropHeight;
        if (w < 3 || h < 3) {
            return 0;
        }
        double sum = 0;
        double sumSq = 0;
        long n = 0;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int lap = luma[i - 1] + luma[i + 1] + luma[i - w] + luma[i + w] - 4 * luma[i];
                sum += lap;
                sumSq += (double) lap * lap;
                n++;
            }
        }
        double mean = sum / n;
        double variance = sumSq / n - mean * mean;
        return variance / (variance + 100.0);
    }

    public static void nativeBankCardDetect(int[] corners, double minRatio, double maxRatio) {
        detect(corners, minRatio, maxRatio);
    }

    public static void nativeIDCardDetect(int[] corners, double minRatio, double maxRatio) {
        detect(corners, minRatio, maxRatio);
    }

    /**
     * Fills corners with four (column, row) pairs in frame coordinates, clockwise from top-left,
     * when an outline is found whose long side over short side lies in [minRatio, maxRatio];
     * otherwise sets corners[0] to 0.
     */
    private static synchronized void detect(int[] corners, double minRatio, double maxRatio) {
        corners[0] = 0;
        int w = cropWidth;
        int h = cropHeight;
        if (w < 8 || h < 8) {
            return;
        }
        double[] colEdges = new double[w];
        double[] rowEdges = new double[h];
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                colEdges[x] += Math.abs(luma[i + 1] - luma[i - 1]);
                rowEdges[y] += Math.abs(luma[i + w] - luma[i - w]);
            }
        }
        int left = strongestLine(colEdges, 1, w / 2);
        int right = strongestLine(colEdges, w / 2, w - 1);
        int top = strongestLine(rowEdges, 1, h / 2);
        int bottom = strongestLine(rowEdges, h / 2, h - 1);
        if (left < 0 || right < 0 || top < 0 || bottom < 0) {
            return;
        }
        double sideA = right - left;
        double sideB = bottom - top;
        if (sideA <= 0 || sideB <= 0) {
            return;
        }
        double ratio = Math.max(sideA, sideB) / Math.min(sideA, sideB);
        if (ratio < minRatio || ratio > maxRatio) {
            return;
        }
        int x0 = Math.max(1, cropLeft + left);
        int x1 = cropLeft + right;
        int y0 = cropTop + top;
        int y1 = cropTop + bottom;
        int[] found = {x0, y0, x1, y0, x1, y1, x0, y1};
        System.arraycopy(found, 0, corners, 0, Math.min(found.length, corners.length));
    }

    /** Index of the strongest entry in [from, to), or -1 if it does not stand out from the mean. */
    private static int strongestLine(double[] profile, int from, int to) {
        double total = 0;
        for (double v : profile) {
            total += v;
        }
        double mean = total / profile.length;
        int best = -1;
        double bestValue = 0;
        for (int i = from; i < to; i++) {
            if (profile[i] > bestValue) {
                bestValue = profile[i];
                best = i;
            }
        }
        return bestValue > 0 && bestValue >= LINE_STRENGTH_FACTOR * mean ? best : -1;
    }
}
