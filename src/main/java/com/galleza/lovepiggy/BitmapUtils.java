/*
 * Static bitmap helpers for decoding, scaling, cropping, rounding, compressing and saving images,
 * plus network loading. The Rx loadBitmap downloads a resized URL on the IO scheduler, falls back
 * to a bundled avatar and rounds the corners. The callback loaders go through the Fresco pipeline,
 * and the sized variant also keeps a disk copy keyed by the URL's hash. compressImageFile chains
 * readExifRotation, scaleImageFile, decodeBitmap and rotateBitmap to turn a photo file into a
 * bounded, upright JPEG. saveBitmap(File, ...) and saveBitmapSync hold the class lock, so those
 * saves never overlap.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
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
import android.media.ExifInterface;
import android.net.Uri;
import androidx.annotation.Nullable;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.logger.IKLog;
import com.tencent.bugly.crashreport.CrashReport;
import java.io.FileInputStream;

public class BitmapUtils {

    /**
     * Stretches to exactly newWidth by newHeight with a separate factor per axis, so the aspect
     * ratio is not kept; for example, 200x100 to 100x100 uses factors 0.5 and 1.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / origin.getWidth(), (float) newHeight / origin.getHeight());
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    public static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static Bitmap getDrawableBitmap(Context mContext, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(mContext, resId);
        // The cast assumes the resource is a bitmap drawable; any other drawable type throws
        // ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    public static io.reactivex.Single<Bitmap> loadBitmap(String url) {
        synchronized (BitmapUtils.class) {
            // The URL is rewritten for a 100x100 image first, and the download itself is deferred
            // until subscription.
            url = ImageUrlUtils.resize(url, 100, 100);
            final String finalUrl = url;
            return io.reactivex.Single.fromCallable(new java.util.concurrent.Callable<Bitmap>() {
                @Override
                public Bitmap call() {
                    Bitmap bitmap = downloadBitmap(finalUrl);
                    // A null or recycled download result is replaced by the bundled small default
                    // avatar before rounding.
                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmap = getDrawableBitmap(GlobalContext.get(), com.cyvozo.gift.R.drawable.default_head_small);
                    }
                    // The corner radius is 25 dp converted to pixels for the current display.
                    return roundCorners(bitmap, DisplayUtils.dpToPx(GlobalContext.get(), 25));
                }
            }).subscribeOn(SchedulerProvider.ioScheduler());
        }
    }

    /**
     * Paints an opaque rounded rectangle onto a transparent ARGB_8888 canvas, then draws the
     * source with SRC_IN. Only pixels inside the rectangle keep the image, and the corners stay
     * transparent.
     */
    private static Bitmap roundCorners(Bitmap srcBitmap, float roundPx) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        Bitmap pRoundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pRoundBitmap);
        // The draw filter adds antialiasing and bitmap filtering to every draw on this canvas,
        // which smooths the curved edge.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint pPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        pPaint.setColor(0xff424242);
        pPaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, pPaint);
        pPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, rect, rect, pPaint);
        return pRoundBitmap;
    }


	@Deprecated
	static byte[] compressBitmap(Bitmap bitmap, int maxSize, boolean shouldRecycle) {

		if (bitmap == null) return null;

		int options = 100;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		int length = baos.size();

		// Lowers JPEG quality in steps sized by the overshoot: 30 when the output is above ten
		// times maxSize, 20 above five times, else 10. Example with maxSize 100000: a first pass
		// of 1200000 bytes drops quality to 70, and a result of 400000 then steps by 10 to 60,
		// until the output fits or quality reaches 0.
		while (length > maxSize && options > 0) {

			if (length > maxSize * 10) {
				options -= 30;
			} else if (length > maxSize * 5) {
				options -= 20;
			} else {
				options -= 10;
			}
			// Clamped so the last attempt uses quality 0 rather than a negative value; the loop
			// then ends even if the output is still too large.
			if (options < 0) options = 0;

			baos.reset();//清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

			length = baos.size();

		}

		// Recycling waits until after the last compress call, because the search needs the bitmap.
		if (shouldRecycle) bitmap.recycle();

		byte[] result = baos.toByteArray();

		CloseUtils.closeQuietly(baos);

		return result;

	}

	@Deprecated
	static Bitmap downloadBitmap(String urlString) {

		if (TextUtils.isEmpty(urlString)) return null;

		InputStream is = null;

		try {

			is = new URL(urlString).openStream();

			// Gives null without decoding when the stream's available() estimate is 50 KiB or
			// more.
			if (is.available() >= 50 * 1024) return null;

			return BitmapFactory.decodeStream(is);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CloseUtils.closeQuietly(is);
		}

		return null;

	}

	static Bitmap decodeSampledBitmap(String filePath, float reqWidth, float reqHeight) {

		int inSampleSize = calculateInSampleSize(filePath, reqWidth, reqHeight);//根据的存储图片的大小和需要显示到控件的大小计算缩放比

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inSampleSize = inSampleSize; // 计算获取新的采样率

		options.inJustDecodeBounds = false;

		// RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		return BitmapFactory.decodeFile(filePath, options);

	}

	/**
	 * Decodes only the header, with no pixels, to get the stored size, then truncates
	 * computeSampleSize's result to an int.
	 */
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

		// Landscape or square images are measured against the requested box turned sideways, and
		// the ratio is rounded; portrait images use the box as given and are not rounded here.
		// Example with a 1080x1920 request: 4000x3000 gives max(4000/1920, 3000/1080) = 2.78,
		// rounded to 3; 3000x4000 also gives 2.78, which the caller truncates to 2.
		if (width >= height) {//最大边是宽
			initialSize = Math.max(width / reqHeight,
					/*宽和高换一哈*/height / reqWidth);
			initialSize = Math.rint(initialSize);//rint 的意思就是四舍六入五取偶

		} else {
			initialSize = Math.max(width / reqWidth,
					height / reqHeight);
		}

		// Ratios that round to zero or below, such as 0.4 for a small image, become 1.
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
				// Returns null when the directory is missing and cannot be created.
				if (!fileDir.mkdirs()) return null;
			}

			// A random UUID name with no extension makes clashes with earlier files in the
			// directory unlikely.
			photoFile = new File(fileDir, UUID.randomUUID().toString());

			@SuppressWarnings("resource")
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// The whole JPEG is encoded in memory first and then copied to the file in one writeTo
			// call.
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

    // From the second part of this class:

    public static Bitmap decodeResource(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // inPurgeable and inInputShareable only have an effect on old platform versions and are
        // ignored on newer ones.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = null;
        Bitmap result = null;
        try {
            is = context.getResources().openRawResource(resId);
            result = BitmapFactory.decodeStream(is, null, opt);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
        return result;
    }

    public static BitmapDrawable decodeResourceScaled(Context context, int resId, int w, int h) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decoded as RGB_565, so any transparency in the resource is lost before scaling.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = null;
        Bitmap bmp = null;
        try {
            is = context.getResources().openRawResource(resId);
            bmp = BitmapFactory.decodeStream(is, null, opt);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
        // Scaled to exactly w by h, whatever the source aspect ratio.
        Bitmap bitmap = scaleBitmap(bmp, w, h);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Bitmap decodeResourceToBitmap(Context context, int resId, int w, int h) {
        BitmapDrawable drawable = decodeResourceScaled(context, resId, w, h);
        return drawable.getBitmap();
    }

    /**
     * The band of the bitmap that starts top pixels down and is height pixels tall (full width),
     * as a drawable; the band is clamped to the bitmap. A null bitmap gives an empty drawable.
     */
    public static BitmapDrawable cropBitmap(Resources res, Bitmap bitmap, int top, int height) {
        if (bitmap == null) {
            return new BitmapDrawable(res, (Bitmap) null);
        }
        // Example for a bitmap 100 pixels tall with top 150 and height 30: y clamps to 99, then h
        // = max(1, min(30, 1)) = 1, so a one-row band is returned and no exception is thrown.
        int y = Math.max(0, Math.min(top, bitmap.getHeight() - 1));
        int h = Math.max(1, Math.min(height, bitmap.getHeight() - y));
        return new BitmapDrawable(res, Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), h));
    }

    /**
     * The same factor applies to both axes, so the aspect ratio is kept; 0.5 halves each side.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap decodeBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return decodeBitmap(new File(path));
    }

    public static Bitmap decodeBitmap(File file) {
        Bitmap result = null;
        FileInputStream fileInputStream = null;
        try {
            // A missing file gives null, and read errors and out-of-memory are caught and also
            // give null.
            if (!file.exists()) return null;

            fileInputStream = new FileInputStream(file);
            result = BitmapFactory.decodeStream(fileInputStream);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void saveBitmap(File file, Bitmap bitmap, boolean asynchronous) {
        synchronized (BitmapUtils.class) {
            // A null or recycled bitmap is ignored, and any existing file is left as it is.
            if (!isBitmapValid(bitmap)) return;

            // With asynchronous set, an existing file is deleted before it is written again;
            // otherwise FileOutputStream truncates it.
            if (asynchronous && file.exists()) {
                deleteFile(file);
            }
            FileOutputStream fput = null;
            try {
                fput = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fput);
                fput.flush();
                fput.close();
            } catch (Throwable e) {
                CloseUtils.closeQuietly(fput);
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                deleteFile(file);
            }
        }
    }

    public static void saveBitmapSync(File file, Bitmap bitmap) {
        synchronized (BitmapUtils.class) {
            // Taking the class lock again inside saveBitmap is allowed because Java monitors are
            // reentrant; this path always deletes an existing file first.
            saveBitmap(file, bitmap, true);
        }
    }

    private static void deleteFile(File file) {
        file.delete();
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void compressImageFile(String sourcePath, String destPath) {
        int rotation = readExifRotation(sourcePath);
        String tmpFile;
        // Upright images are scaled straight into destPath. Rotated ones go to a temporary sibling
        // file first, so the rotated result can then be written to destPath.
        if (rotation == 0) {
            tmpFile = destPath;
        } else {
            tmpFile = destPath + "_cmp";
        }
        scaleImageFile(sourcePath, tmpFile);
        if (rotation == 0) return;

        boolean result = false;

        // If decoding fails, rotateBitmap gets null, catches the resulting exception and returns
        // null, which leads to the copy fallback below.
        Bitmap tmpBm = decodeBitmap(tmpFile);
        Bitmap destBm = rotateBitmap(tmpBm, rotation);
        if (null != tmpBm) {
            tmpBm.recycle();
        }
        if (null != destBm) {
            result = true;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(destPath);
                destBm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                // 移除调缩放后的临时文件，只保留最终的输出文件
                File tmp = new File(tmpFile);
                tmp.delete();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                destBm.recycle();
                CloseUtils.closeQuietly(fos);
            }
        }

        // The fallback keeps the scaled but unrotated image when rotating or writing failed.
        if (!result) {
            FileCopier.copy(tmpFile, destPath);
        }
    }

    /**
     * Index 0 holds the width and index 1 the height, both read from the header without decoding
     * pixels.
     */
    public static int[] readImageSize(String path) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;

        return size;
    }

    public static void scaleImageFile(String sourceFile, String destFile) {
        // Files of 102400 bytes or less are copied unchanged, with no resizing, rotation or
        // recompression.
        if (new File(sourceFile).length() <= 102400L) {
            FileCopier.copy(sourceFile, destFile);
            return;
        }
        int[] size = readImageSize(sourceFile);
        float width = (float) size[0];
        float height = (float) size[1];
        // 最大宽度
        float maxWidth = 1080f;
        // 如果 图片 发生旋转，
        // 那么 宽度和高度 也要跟着 旋转
        float maxHeight = 1920;
        // The caps shrink to the image's own size, so a side smaller than its cap never triggers
        // scaling.
        if (height < maxHeight) {
            maxHeight = height;
        }
        if (width < maxWidth) {
            maxWidth = width;
        }
        int withRotation = readExifRotation(sourceFile);
        // With a 90 or 270 degree EXIF rotation the stored pixels lie sideways, so the caps become
        // 1920 wide and 1080 tall, replacing the clamped values.
        if (withRotation == 90 || withRotation == 270) {
            maxWidth = 1920;
            maxHeight = 1080;
        }
        float scaleH = 1.0f;
        // Images longer than 2:1 either way use fixed targets instead of the caps: a wide image is
        // brought to 960 pixels tall and anything else to 540 wide. Example: 3000x1000 gives scale
        // 1000/960, about 1.04; 1000x3000 gives 1000/540, about 1.85, for an output near 540x1620.
        if (width / height > 2f || height / width > 2f) {
            // 特殊尺寸（宽高比超过 2：1）
            if (width / height > 2f && height > 960f) {
                // 宽图
                scaleH = height / 960f;
            } else if (width > 540f) {
                // 其余按宽度缩放
                scaleH = width / 540f;
            }
        } else if (width > height && width > maxWidth) {
            // Example: 4000x3000 with no rotation gives 4000/1080, about 3.7, for an output near
            // 1080x810. A square image matches none of the branches, keeps scale 1 and is copied.
            scaleH = width / maxWidth;
        } else if (width < height && height > maxHeight) {
            scaleH = height / maxHeight;
        }
        float scale = scaleH;

        if (!(scale > 0f)) {
            scale = 1.0f;
        }

        if (scale > 1.0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // Decoding first shrinks by the truncated scale, which BitmapFactory rounds down to a
            // power of two (2 for a scale of 3.7). createScaledBitmap then resizes to the exact
            // target.
            options.inSampleSize = (int) scale;
            Bitmap tmpBm = BitmapFactory.decodeFile(sourceFile, options);

            if (null != tmpBm) {
                // The target is computed from the original dimensions, not from the subsampled
                // ones.
                Bitmap destBm = Bitmap.createScaledBitmap(tmpBm, (int) (width / scale), (int) (height / scale), true);
                FileOutputStream fos = null;
                boolean saved = true;
                try {
                    fos = new FileOutputStream(destFile);
                    if (destBm != null) {
                        destBm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    saved = false;
                } finally {
                    tmpBm.recycle();
                    if (null != destBm) destBm.recycle();
                    CloseUtils.closeQuietly(fos);
                }
                // 缩放保存失败时直接复制原图
                if (!saved) {
                    FileCopier.copy(sourceFile, destFile);
                }
            } else {
                // A source that cannot be decoded is copied as it is.
                FileCopier.copy(sourceFile, destFile);
            }
        } else {
            FileCopier.copy(sourceFile, destFile);
        }
    }

    public static int readExifRotation(final String sourceFile) {
        int withRotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(sourceFile);
            int orientationAttr = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            final int orientation = orientationAttr;
            // Only the three plain rotations are mapped; mirrored or other orientations, a missing
            // tag and unreadable files all give 0.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) { // 0x00000006
                withRotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {// 0x00000003
                withRotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) { //0x00000008
                withRotation = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return withRotation;
    }

    public static Bitmap rotateBitmap(Bitmap bm, float withRotation) {
        Bitmap result = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(withRotation);
        try {
            // Filtering is off, which suits right-angle turns. A null source throws inside the try
            // and, like any other failure or out-of-memory, gives null.
            result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Deprecated
    public static Bitmap cropToSquare(Context context, Bitmap bitmap) {
        // Invalid input gives the launcher icon decoded from resources instead of null.
        if (!isBitmapValid(bitmap)) {
            return decodeResource(context, com.quavatro.cyvozo.common.R.drawable.ic_launcher);
        }
        Bitmap dest = null;
        try {
            // Takes a square as wide as the height, centred horizontally. For a portrait image the
            // x offset is negative, createBitmap throws, and the original bitmap comes back
            // uncropped.
            dest = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getHeight(), bitmap.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
            dest = bitmap;
        }
        return dest;
    }

    public static void loadBitmap(String url, Callback callback) {
        loadBitmapWithRetry(url, callback, 0);
    }

    public static void loadBitmapWithRetry(final String url, final Callback callback, final int retryCount) {
        // An empty URL reports null at once, on the calling thread.
        if (TextUtils.isEmpty(url)) {
            callback.onResult(null, url);
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .build();

        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, ApplicationContextHolder.getAppContext());
        // Results are delivered on the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // The delivered bitmap belongs to the pipeline's reference, so the caller gets a
                // copy; an invalid bitmap produces no callback at all.
                if (isBitmapValid(bitmap)) {
                    Bitmap copy = Bitmap.createBitmap(bitmap);
                    callback.onResult(copy, url);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // Each failure sends the whole request again with one retry fewer, so retryCount 2
                // allows up to three attempts before null is reported.
                if (retryCount <= 0) {
                    callback.onResult(null, url);
                } else {
                    loadBitmapWithRetry(url, callback, retryCount - 1);
                }
            }

        }, UiThreadImmediateExecutorService.getInstance());
    }

    public static void loadBitmap(final String url, final int width, final int height, final Callback callback) {
        // Negative sizes are rejected. A zero width or height loads at full size, because resize
        // options are set only when both are positive.
        if (TextUtils.isEmpty(url) || width < 0 || height < 0) {
            callback.onResult(null, url);
            return;
        }
        int key = url.hashCode();
        // The cache path is the image directory plus the URL's hash code, so every size requested
        // for the same URL shares one file.
        String cacheFilePath = AppPaths.newImageDir() + String.valueOf(key);
        final File file = new File(cacheFilePath);
        if (file.exists()) {
            IKLog.d("getBitmapFromUrl:文件已经存在" + file.getAbsolutePath());
            Bitmap bitmap = decodeBitmap(file);
            // A cached file that fails to decode falls through to a network fetch, whose result
            // overwrites it.
            if (isBitmapValid(bitmap)) {
                callback.onResult(bitmap, url);
                return;
            }
        }

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(width > 0 && height > 0 ? new ResizeOptions(width, height) : null)
                .build();

        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, ApplicationContextHolder.getAppContext());
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (isBitmapValid(bitmap)) {
                    Bitmap copy = Bitmap.createBitmap(bitmap);
                    callback.onResult(copy, url);
                    // The save reads the same bitmap the caller received, so recycling it inside
                    // onResult makes saveBitmap skip the write.
                    saveBitmapSync(file, copy);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // This loader does not retry; a failure reports null once.
                callback.onResult(null, url);
            }

        }, CallerThreadExecutor.getInstance());
    }

    //圆形 Bitmap
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        //创建目标图像
        Bitmap canvasBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        // ARGB_4444 keeps an alpha channel for the transparent area outside the oval, at half the
        // memory of ARGB_8888 and with coarser colour.
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint();
        int color = 0xff424242;
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The oval fills the whole rectangle, so a non-square bitmap becomes an ellipse.
        canvas.drawOval(rectF, paint);
        //取两层绘制显示图像交集(目标图像，源图像)
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return canvasBitmap;
    }

    /**
     * Receives the loaded bitmap, or null on failure, together with the requested URL.
     */
    public interface Callback {
        void onResult(Bitmap bitmap, String url);
    }
}
