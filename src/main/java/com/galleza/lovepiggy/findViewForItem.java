/*
 * Computes a file's MD5 by streaming it through a 4096-byte buffer into a MessageDigest, returning
 * the raw digest or null on any error. The second method returns null for a null digest and
 * otherwise hands the digest to access$400.cancel, returning its result.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class findViewForItem {
    public static byte[] INotificationSideChannel(File file) {
        byte[] buffer = new byte[4096];
        byte[] result = null;
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file), 4096);
            MessageDigest digest = MessageDigest.getInstance("md5");
            result = updateDigest(buffer, digest, inputStream).digest();
        } catch (Exception e) {
            Log.e("IKLog", "获取大文件的md5出错");
        } finally {
            // Runs whether or not the open succeeded, so the stream passed here may be null.
            access$300.GiftWishUploadImageAdapter(inputStream);
        }
        return result;
    }

    public static String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(byte[] digest) {
        if (digest == null)
            return null;
        return access$400.cancel(digest);
    }

    private static MessageDigest updateDigest(byte[] buffer, MessageDigest digest, InputStream inputStream) throws IOException {
        int len = 0;
        // read returns -1 at end of file, and only the len bytes actually read are fed to the
        // digest.
        while ((len = inputStream.read(buffer, 0, 4096)) > -1) {
            digest.update(buffer, 0, len);
        }
        return digest;
    }
}
