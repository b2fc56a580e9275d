/*
 * Chooses a camera preview size and writes the preview format, focus mode and focus and metering
 * areas into the camera parameters. applyPreviewSize picks the size, computing it once and caching
 * it in the shared OcrCameraConfig, then calls applyCameraSettings, which commits everything
 * through camera.setParameters. The focus area comes from the scan-frame rect fixed in the
 * constructor. getFocusArea maps that rect into the camera's -1000..1000 space with the axes
 * swapped, because the preview is landscape and the screen portrait. isContinuousFocus only
 * reflects a choice after applyCameraSettings has run.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.normal.tools.WLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Manages the camera and configuration.
 */
public class CameraPreviewHelper {
	private static final String TAG = "a";

	private static final Pattern COMMA_PATTERN = Pattern.compile(",");

	/**
	 * Sizes with fewer pixels than this are dropped; 480x320 = 153600 is the smallest that
	 * survives.
	 */
	private static final int MIN_PREVIEW_PIXELS = 153600;

	private final Context context;
	private Point screenResolution;
	/**
	 * Preview size applied by applyCameraSettings; assigned in applyPreviewSize, either freshly
	 * computed or taken from the shared config cache.
	 */
	private Point selectedSize;
	/**
	 * Set true only in the two continuous-focus branches; nothing in this class sets it back to
	 * false.
	 */
	private boolean continuousFocus = false;
	private OcrCameraConfig configProvider;
	private Rect focusRect;

	public CameraPreviewHelper(Context context, Point screenResolution, boolean isIdCard) {
		this.context = context;
		this.screenResolution = screenResolution;
		this.configProvider = OcrCameraConfig.getInstance(context);
		// The frame rect is fixed here from the portrait screen size, so getFocusArea always maps
		// the same region.
		focusRect = isIdCard ? configProvider.getIdCardFrameRect(screenResolution) : configProvider.getFrameRect(screenResolution);
	}

	/**
	 * 根据屏幕分辨率从相机支持的预览尺寸中选出最合适的一个
	 */
	private static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
		Camera.Size defaultSize = parameters.getPreviewSize();
		WLogger.d(TAG, "camera default resolution " + defaultSize.width + "x" + defaultSize.height);
		List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
		// Without a supported-size list, the camera's current preview size is returned unchanged.
		if (rawSupportedSizes == null) {
			WLogger.w(TAG, "Device returned no supported preview sizes; using default");
			return new Point(defaultSize.width, defaultSize.height);
		} else {
			List<Camera.Size> supportedPreviewSizes = new ArrayList(rawSupportedSizes);
			// Sorted by pixel count, largest first, so after filtering the first remaining entry
			// is the largest usable size.
			Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
				public int compare(Camera.Size a, Camera.Size b) {
					int aPixels = a.height * a.width;
					int bPixels = b.height * b.width;
					if (bPixels < aPixels) {
						return -1;
					} else {
						return bPixels > aPixels ? 1 : 0;
					}
				}
			});

			double screenAspectRatio = (double)screenResolution.x / (double)screenResolution.y;
			Iterator it = supportedPreviewSizes.iterator();

			while(it.hasNext()) {
				Camera.Size supportedPreviewSize = (Camera.Size)it.next();
				int realWidth = supportedPreviewSize.width;
				int realHeight = supportedPreviewSize.height;
				int pixels = realWidth * realHeight;
				if (pixels < MIN_PREVIEW_PIXELS) {
					// Removal goes through the iterator so the walk over the list continues after
					// dropping the entry.
					it.remove();
				} else {
					// Height over width of the landscape preview matches width over height of the
					// portrait screen: a 1080x1920 screen and a 1920x1080 preview both give
					// 0.5625, while 640x480 gives 0.75, which is 0.1875 away and is dropped.
					double aspectRatio = (double)realHeight / (double)realWidth;
					double distortion = Math.abs(aspectRatio - screenAspectRatio);
					if (distortion > 0.15D) {
						it.remove();
					} else {
						// preview sizes are landscape, the screen resolution is portrait
						if (realHeight == screenResolution.x && realWidth == screenResolution.y) {
							// An exact match returns at once, before the later, smaller sizes are
							// filtered at all.
							Point exactPoint = new Point(realWidth, realHeight);
							WLogger.d(TAG, "found preview resolution exactly matching screen resolutions: " + exactPoint);
							return exactPoint;
						}
					}
				}
			}

			if (!supportedPreviewSizes.isEmpty()) {
				Camera.Size largestPreview = (Camera.Size)supportedPreviewSizes.get(0);
				Point largestSize = new Point(largestPreview.width, largestPreview.height);
				WLogger.d(TAG, "using largest suitable preview resolution: " + largestSize);
				return largestSize;
			} else {
				if (supportedPreviewSizes.isEmpty()) {
					// When every size was filtered out, a raw 640x480 entry is preferred over the
					// camera default.
					for(Camera.Size size : rawSupportedSizes) {
						if (size.width == 640 && size.height == 480) {
							return new Point(size.width, size.height);
						}
					}
				}

				Point defaultResult = new Point(defaultSize.width, defaultSize.height);
				WLogger.i(TAG, "No suitable preview resolutions, using default: " + defaultResult);
				return defaultResult;
			}
		}
	}

	/**
	 * The first call computes the size and stores it in the shared config; later calls reuse the
	 * cached size without looking at these parameters. applyCameraSettings reads selectedSize, so
	 * this step must come first.
	 */
	void applyPreviewSize(Camera.Parameters parameters, Camera camera) {
		if (configProvider.getPreviewSize() == null){
			selectedSize = findBestPreviewSize(parameters, screenResolution);
			configProvider.setPreviewSize(selectedSize);
		}else{
			this.selectedSize = configProvider.getPreviewSize();
		}
		applyCameraSettings(parameters, camera);
	}

	/**
	 * True when an explicit intent for the hard-coded account login activity resolves to at least
	 * one activity; a true result forces auto focus below.
	 */
	public boolean isGioneeAccountInstalled(){
		Intent intent = new Intent();
		intent.setClassName("com.gionee.account",
				"com.gionee.account.activity.LoginActivity");
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * 设置预览尺寸、格式、对焦模式和对焦区域
	 */
	void applyCameraSettings(Camera.Parameters parameters, Camera camera) {
		try {
			WLogger.d(TAG, "Setting preview size: " + selectedSize);
			parameters.setPreviewSize(selectedSize.x, selectedSize.y);

			// NV21 is the YUV layout the preview frame callbacks deliver.
			parameters.setPreviewFormat(ImageFormat.NV21);

			// Focus mode order: auto when forced by the installed activity or the SDK flag, else
			// continuous video, continuous picture, auto, and fixed as the last resort.
			if (isGioneeAccountInstalled() || WbCloudOcrSDK.getInstance().isShoudAutoFocus()){
				WLogger.d(TAG,"FOCUS_MODE_AUTOFUCUS"+ WbCloudOcrSDK.getInstance().isShoudAutoFocus());

				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				continuousFocus = true;
				WLogger.d(TAG,"FOCUS_MODE_CONTINUOUS_VIDEO");
			} else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				continuousFocus = true;
				WLogger.d(TAG,"FOCUS_MODE_CONTINUOUS_PICTURE");
			} else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				WLogger.d(TAG,"FOCUS_MODE_AUTO");
			} else {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
				WLogger.d(TAG,"FOCUS_MODE_FIXED");
			}

			// Focus areas are set only when the device supports at least one. The same single area
			// is reused for metering when metering areas are supported too.
			if (parameters.getMaxNumFocusAreas() > 0) {
				List<Camera.Area> middleArea = new ArrayList();

				// 因为横竖屏Camera不会自动转换，所以计算距离的时候要按照竖屏，所以把left和top传进去
				Rect area = getFocusArea();

				// 1000 is the highest weight a Camera.Area accepts.
				Camera.Area focusArea = new Camera.Area(area, 1000);
				middleArea.add(focusArea);
				parameters.setFocusAreas(middleArea);
				if (parameters.getMaxNumMeteringAreas() > 0) {
					parameters.setMeteringAreas(middleArea);
				}
			}

			// All settings are committed in one call. Any exception here or above is only printed,
			// so the caller gets no sign of failure.
			camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将取景框映射到相机对焦区域坐标(-1000~1000)
	 */
	public Rect getFocusArea() {
		// Screen y maps to camera x and screen x to camera y, with integer division. For a
		// 1080x1920 screen and a frame at left 90, top 480, 900 wide and 600 high: left = 500-1000
		// = -500, top = 166-1000 = -834, right = -500+625 = 125, bottom = -834+1666 = 832.
		int left = focusRect.top * 2000 / screenResolution.y - 1000;
		int top = focusRect.left * 2000 / screenResolution.x - 1000;
		int right = left + focusRect.height() * 2000 / screenResolution.y;
		int bottom = top + focusRect.width() * 2000 / screenResolution.x;
		return new Rect(left, top, right, bottom);
	}

	/**
	 * Meaningful only after applyCameraSettings has chosen a focus mode.
	 */
	public boolean isContinuousFocus() {
		return continuousFocus;
	}
}
