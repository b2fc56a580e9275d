/*
 * Turns image data into Bitmaps, either from an already open InputStream or by fetching an HTTP
 * URL. decodeStream copies the whole stream into memory, reads the image width and height from
 * those bytes, picks a power-of-two sample size so the decoded bitmap fits maxSize, then decodes
 * as ARGB_8888. It returns null when reading fails, the dimensions cannot be read or memory runs
 * out. The three-argument decodeUrl connects with 5 second timeouts and hands the stream to
 * decodeStream, while the one-argument form decodes straight from the connection at full size.
 * Both URL methods print errors, close the stream, disconnect and return null on failure.
 */
package com.galleza.lovepiggy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.facebook.imageutils.BitmapUtil;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapDecodeUtils {

    private static final byte[] buffer;

    static {
        buffer = new byte[2048];
    }

    @Nullable
    public static Bitmap decodeStream(InputStream is, boolean closeStream, Pair<Integer, Integer> maxSize){
        // The whole image is held in memory because its bytes are read twice, once for the
        // dimensions and once for the decode.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(32 * 1024);
        try {
            final byte[] buffer = new byte[2048];
            int len;
            while((len=is.read(buffer)) > 0){
                baos.write(buffer, 0, len);
            }
            baos.flush();
        } catch (IOException e) {
            return null;
        }finally {
            if (closeStream){
                QuietCloser.closeQuietly(is);
            }
            QuietCloser.closeQuietly(baos);
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still available here.
        final byte[] bytes = baos.toByteArray();
        if (bytes == null) return null;
        Pair<Integer, Integer> dims = BitmapUtil.decodeDimensions(bytes);
        if (dims == null){
            return  null;
        }
        // double the sample size until the image fits within maxSize
        int sampleSize = 1;
        // Uses integer division; for example, a 4000x3000 image with maxSize 1024x1024 tries 1
        // (4000 too wide), then 2 (2000 too wide), then 4 (1000x750 fits), so sampleSize ends at
        // 4.
        while (dims.first / sampleSize > maxSize.first || dims.second / sampleSize > maxSize.second) {
            sampleSize = sampleSize << 1;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try{
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            return bitmap;
        }catch (OutOfMemoryError memoryError){
            return null;
        }
    }

    public static Bitmap decodeUrl(String url, boolean closeStream, Pair<Integer, Integer> maxSize) {
        java.net.URL reqURL = null;
        InputStream is = null;
        Bitmap bitmap = null;
        HttpURLConnection urlConn = null;
        try {
            reqURL = new URL(url);
            urlConn = (HttpURLConnection) reqURL.openConnection();
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(5000);
            urlConn.connect();
            is = urlConn.getInputStream();
            // The finally block below closes this stream as well, whatever closeStream says.
            bitmap = decodeStream(is, closeStream, maxSize);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return bitmap;
    }

    public static Bitmap decodeUrl(String url) {
        Bitmap bitmap = null;
        HttpURLConnection urlConn = null;
        java.net.URL reqURL = null;
        InputStream is = null;
        try {
            reqURL = new URL(url);
            urlConn = (HttpURLConnection) reqURL.openConnection();
            urlConn.connect();
            is = urlConn.getInputStream();

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // No timeouts or downsampling here, and a stream BitmapFactory cannot decode gives
            // null.
            bitmap = BitmapFactory.decodeStream(is, null, bitmapOptions);

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        return bitmap;
    }

    public static boolean isAvailable(Bitmap bitmap) {
        IKLog.d("isBitmapAvailable:bitmap:" + bitmap);
        // True only for a non-null bitmap that has not been recycled; the reference is logged
        // first.
        return bitmap != null && !("").equals(bitmap) && !bitmap.isRecycled();
    }
}
