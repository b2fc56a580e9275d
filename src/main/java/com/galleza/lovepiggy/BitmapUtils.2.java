package com.galleza.lovepiggy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

/**
 * Deprecated helpers for JPEG compression, size-capped download, subsampled decoding and saving
 * bitmaps to files.
 */
@Deprecated
class BitmapUtils {

	@Deprecated
	static byte[] compressBitmap(Bitmap bitmap, int maxSize, boolean shouldRecycle) {

		if (bitmap == null) return null;

		int options = 100;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		int length = baos.size();

		// Quality drops 30, 20 or 10 points per pass depending on the overshoot. Example: maxSize
		// 100 000 and 1 200 000 bytes at quality 100 gives quality 70 for the next pass.
		while (length > maxSize) {

			if (length > maxSize * 10) {
				options -= 30;
			} else if (length > maxSize * 5) {
				options -= 20;
			} else {
				options -= 10;
			}

			baos.reset();//清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

			length = baos.size();

		}

		// Recycle only after the last compress, because every pass re-encodes the same bitmap.
		if (shouldRecycle) bitmap.recycle();

		byte[] result = baos.toByteArray();

		IoUtils.closeQuietly(baos);

		return result;

	}

	@Deprecated
	static Bitmap downloadBitmap(String urlString) {

		if (TextUtils.isEmpty(urlString)) return null;

		InputStream is = null;

		try {

			is = new URL(urlString).openStream();

			// Returns null when 51 200 bytes or more are reported as readable without blocking.
			if (is.available() >= 50 * 1024) return null;

			return BitmapFactory.decodeStream(is);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(is);
		}

		return null;

	}

	static Bitmap decodeSampledBitmap(String filePath, float reqWidth, float reqHeight) {

		int inSampleSize = calculateInSampleSize(filePath, reqWidth, reqHeight);//根据的存储图片的大小和需要显示到控件的大小计算缩放比

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inSampleSize = inSampleSize; // 计算获取新的采样率

		options.inJustDecodeBounds = false;

		// RGB_565 uses 2 bytes per pixel and has no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		return BitmapFactory.decodeFile(filePath, options);

	}

	private static int calculateInSampleSize(String filePath, float reqWidth, float reqHeight) {

		// 首先不加载图片,仅获取图片尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
		options.inJustDecodeBounds = true;

		// 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
		BitmapFactory.decodeFile(filePath, options);

		// 计算压缩倍率
		return (int) computeSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight);
	}

    /*
	获取缩放倍数
    哪个方向超出，就按哪个方向算
    */

	static double computeSampleSize(float reqWidth, float reqHeight, float width, float height) {

		double initialSize;

		// For landscape images width is matched against reqHeight and height against reqWidth.
		// Example: 4000x3000 with 1080x1920 gives max(2.08, 2.78), which rint rounds to 3.
		if (width >= height) {//最大边是宽
			initialSize = Math.max(width / reqHeight,
					/*宽和高换一哈*/height / reqWidth);
			initialSize = Math.rint(initialSize);//rint 的意思就是四舍六入五取偶

		} else {
			// This branch is not rounded, so the (int) cast truncates it. Example: 3000x4000 with
			// 1080x1920 gives 2.78, which becomes 2.
			initialSize = Math.max(width / reqWidth,
					height / reqHeight);
		}

		// A zero or negative ratio falls back to 1, meaning no subsampling.
		if (initialSize <= 0) initialSize = 1;

		return initialSize;
	}

	@Deprecated
	static File saveBitmap(Bitmap bitmap, String dirPath) {

		File photoFile;

		FileOutputStream fileOutputStream = null;

		if (bitmap != null && !bitmap.isRecycled()) {

			File fileDir = new File(dirPath);

			if (!fileDir.exists()) {
				if (!fileDir.mkdirs()) return null;
			}

			// The name is a random UUID with no extension, so every call writes a new file.
			photoFile = new File(fileDir, UUID.randomUUID().toString());

			@SuppressWarnings("resource")
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			try {

				fileOutputStream = new FileOutputStream(photoFile);

				baos.writeTo(fileOutputStream);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e1) {
				e1.printStackTrace();
				return null;
			} finally {

                // This also runs on the return-null paths, so both streams are closed either way.
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


			}

		} else return null;

		return photoFile;

	}

}
