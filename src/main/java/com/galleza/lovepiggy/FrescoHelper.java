/*
 * Loads images into a SimpleDraweeView with Fresco, and also copies files and fetches decoded
 * bitmaps. Most load methods follow one pattern. The view's tag holds the last URL requested, and
 * a call with an equal URL does nothing. Otherwise the method updates the tag and sets a new
 * controller, built on the view's old one, from an ImageRequest whose cache choice, resize,
 * priority or animation depends on the variant. loadResource, loadResourceWithAutoPlay and
 * loadAlways write the tag themselves, which decides what the next comparison sees. fetchBitmap
 * uses no view and hands a copied Bitmap to a BitmapCallback on the UI thread.
 */
package com.galleza.lovepiggy;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FrescoHelper {

    /**
     * Passed to fetchDecodedImage as the caller context of every fetchBitmap request.
     */
    private static final String cacheName = "ImageCache";

    /**
     * A square 128 x 128 resize, through loadResized.
     */
    public static void loadDefault(SimpleDraweeView simpleDraweeView, String baseUrl, ImageRequest.CacheChoice cacheChoice) {
        loadResized(simpleDraweeView, baseUrl, cacheChoice, 128);
    }

    /**
     * A null view or an empty URL is ignored. size is used for both ResizeOptions sides, so the
     * decode is limited to about a size x size box. For example, size 128 asks Fresco to decode a
     * large photo at a reduced size near 128 x 128 rather than at full resolution.
     */
    public static void loadResized(SimpleDraweeView simpleDraweeView, String baseUrl, ImageRequest.CacheChoice cacheChoice, int size) {
        if (simpleDraweeView != null && !TextUtils.isEmpty(baseUrl)) {
            // The tag holds the last URL loaded here. A null tag compares as an empty string, so
            // the first non-empty URL on a fresh view always loads. An equal URL skips the reload
            // and keeps the current image.
            String oldUrl = (String) simpleDraweeView.getTag();
            if (baseUrl.compareTo(oldUrl != null ? oldUrl : "") != 0) {
                // The tag is written before the controller is built. A repeat call with the same
                // URL is therefore skipped even while the first load is still running.
                simpleDraweeView.setTag(baseUrl);
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(baseUrl))
                        .setCacheChoice(cacheChoice)
                        .setResizeOptions(new ResizeOptions(size, size))
                        .build();
                // setOldController lets Fresco reuse the view's current controller instead of
                // allocating another one.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(simpleDraweeView.getController())
                        .build();
                simpleDraweeView.setController(controller);
            }
        }
    }

    /**
     * This method has no null or empty checks. simpleDraweeView and baseUrl must be non-null
     * because getTag and compareTo are called on them directly. The listener receives this
     * request's load events, which ImageLoader.loadFitHeight uses to resize the view.
     */
    public static void loadWithListener(final SimpleDraweeView simpleDraweeView, String baseUrl, ImageRequest.CacheChoice cacheChoice, BaseControllerListener<ImageInfo> baseControllerListener) {
        String oldUrl = (String) simpleDraweeView.getTag();
        if (baseUrl.compareTo(oldUrl != null ? oldUrl : "") != 0) {
            simpleDraweeView.setTag(baseUrl);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(baseUrl))
                    .setCacheChoice(cacheChoice)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(simpleDraweeView.getController())
                    .setControllerListener(baseControllerListener)
                    .build();
            simpleDraweeView.setController(controller);
        }
    }

    /**
     * Same tag check and guards as loadResized, but the request carries no ResizeOptions.
     */
    public static void loadSimple(SimpleDraweeView simpleDraweeView, String baseUrl, ImageRequest.CacheChoice cacheChoice) {
        if (simpleDraweeView != null && !TextUtils.isEmpty(baseUrl)) {
            String oldUrl = (String) simpleDraweeView.getTag();
            if (baseUrl.compareTo(oldUrl != null ? oldUrl : "") != 0) {
                simpleDraweeView.setTag(baseUrl);
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(baseUrl))
                        .setCacheChoice(cacheChoice)
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(simpleDraweeView.getController())
                        .build();
                simpleDraweeView.setController(controller);
            }
        }
    }

    /**
     * Delegates with a fixed 128 x 128 resize.
     */
    public static void loadWithPlaceholder(SimpleDraweeView simpleDraweeView, String baseUrl, ImageRequest.CacheChoice cacheChoice, int placeholder) {
        loadWithSizeAndPlaceholder(simpleDraweeView, baseUrl, 128, 128, cacheChoice, placeholder);
    }

    /**
     * placeholder must be a valid drawable resource id, because getDrawable resolves it eagerly.
     * The same drawable serves as both the placeholder and the failure image, each center-cropped,
     * with a 150 ms fade.
     */
    public static void loadWithSizeAndPlaceholder(SimpleDraweeView simpleDraweeView, String baseUrl, int width, int height, ImageRequest.CacheChoice cacheChoice, int placeholder) {
        if (simpleDraweeView != null && !TextUtils.isEmpty(baseUrl)) {
            String oldUrl = (String) simpleDraweeView.getTag();
            // Hierarchy changes happen only when the URL differs from the tag. A repeat URL leaves
            // the placeholder settings as they were.
            if (baseUrl.compareTo(oldUrl != null ? oldUrl : "") != 0) {
                Resources res = simpleDraweeView.getContext().getResources();
                Drawable holder = res.getDrawable(placeholder);
                GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
                // If the view has a hierarchy, it is changed in place. A view without one gets a
                // new hierarchy built with AppResources' Resources.
                if (hierarchy != null) {
                    hierarchy.setFadeDuration(150);
                    hierarchy.setPlaceholderImage(holder,ScalingUtils.ScaleType.CENTER_CROP);
                    hierarchy.setFailureImage(holder,ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    hierarchy = new GenericDraweeHierarchyBuilder(AppResources.get().getResources())
                            .setFadeDuration(150)
                            .setPlaceholderImage(holder, ScalingUtils.ScaleType.CENTER_CROP)
                            .setFailureImage(holder, ScalingUtils.ScaleType.CENTER_CROP).build();
                }
                simpleDraweeView.setHierarchy(hierarchy);
                simpleDraweeView.setTag(baseUrl);
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(baseUrl))
                        .setResizeOptions(new ResizeOptions(width, height))
                        .setCacheChoice(cacheChoice)
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(simpleDraweeView.getController())
                        .build();
                simpleDraweeView.setController(controller);
            }
        }
    }

    /**
     * 加载图片，可选择是否自动播放
     */
    public static void loadWithAutoPlay(SimpleDraweeView simpleDraweeView, String baseUrl, ImageRequest.CacheChoice cacheChoice, boolean islooping) {
        // simpleDraweeView and baseUrl must be non-null. islooping only feeds
        // setAutoPlayAnimations: when true, an animated image starts playing once set; no loop
        // count is configured.
        String oldUrl = (String) simpleDraweeView.getTag();
        if (baseUrl.compareTo(oldUrl != null ? oldUrl : "") != 0) {
            simpleDraweeView.setTag(baseUrl);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(baseUrl))
                    .setCacheChoice(cacheChoice)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(islooping)
                    .setOldController(simpleDraweeView.getController())
                    .build();
            simpleDraweeView.setController(controller);
        }
    }

    /**
     * width and height go straight into ResizeOptions. ImageLoader checks that both are positive
     * before calling. The view and URL must be non-null.
     */
    public static void loadResizedWH(SimpleDraweeView simpleDraweeView, String baseUrl, ImageRequest.CacheChoice cacheChoice, int width, int height) {
        String oldUrl = (String) simpleDraweeView.getTag();
        if (baseUrl.compareTo(oldUrl != null ? oldUrl : "") != 0) {
            simpleDraweeView.setTag(baseUrl);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(baseUrl))
                    .setResizeOptions(new ResizeOptions((int) width, (int) height))
                    .setCacheChoice(cacheChoice)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(simpleDraweeView.getController())
                    .build();
            simpleDraweeView.setController(controller);
        }
    }

    /**
     * Not deduplicated and clears the tag, so a later url load counts as new.
     */
    public static void loadResourceWithAutoPlay(SimpleDraweeView simpleDraweeView, int drawable, boolean isLooping) {
        simpleDraweeView.setTag("");
        // Uses setUri rather than an ImageRequest, so no cache choice or resize applies, and no
        // old controller is passed.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(isLooping)
                .setUri(UriUtil.getUriForResourceId(drawable))
                .build();
        simpleDraweeView.setController(draweeController);
    }

    /**
     * 默认自动播放
     */
    public static void loadAutoPlay(SimpleDraweeView simpleDraweeView, String baseUrl, ImageRequest.CacheChoice cacheChoice) {
        // Same as loadWithAutoPlay with autoplay fixed to true. The view and URL must be non-null.
        String oldUrl = (String) simpleDraweeView.getTag();
        if (baseUrl.compareTo(oldUrl != null ? oldUrl : "") != 0) {
            simpleDraweeView.setTag(baseUrl);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(baseUrl))
                    .setCacheChoice(cacheChoice)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(simpleDraweeView.getController())
                    .build();
            simpleDraweeView.setController(controller);
        }
    }

    /**
     * Raises the request to Priority.HIGH and enables local thumbnail previews. For local content,
     * Fresco can then show an existing thumbnail before the full decode.
     */
    public static void loadPriority(SimpleDraweeView simpleDraweeView, String url, int width, int height, ImageRequest.CacheChoice cacheChoice) {
        String oldUrl = (String) simpleDraweeView.getTag();
        if (url.compareTo(oldUrl != null ? oldUrl : "") != 0) {
            simpleDraweeView.setTag(url);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setCacheChoice(cacheChoice)
                    .setResizeOptions(new ResizeOptions((int) width, (int) height))
                    .setRequestPriority(Priority.HIGH)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController())
                    .setImageRequest(request)
                    .build();
            simpleDraweeView.setController(controller);
        }
    }

    /**
     * Always rebuilds the controller whatever the tag holds, and stores baseUrl in the tag. baseUrl
     * must be non-null for Uri.parse.
     */
    public static void loadAlways(SimpleDraweeView simpleDraweeView, String baseUrl, ImageRequest.CacheChoice cacheChoice) {
        if (simpleDraweeView == null) return;
        // Writing the tag keeps the deduplicating loaders consistent: a later loadSimple with this
        // same URL is skipped.
        simpleDraweeView.setTag(baseUrl);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(baseUrl))
                .setCacheChoice(cacheChoice)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(controller);
    }

    public static void loadResource(SimpleDraweeView simpleDraweeView, int resId) {
        if (simpleDraweeView == null) return;
        simpleDraweeView.setTag("");
        simpleDraweeView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + resId));
    }

    /**
     * Copies src to dst through FileChannel.transferTo, and FileOutputStream creates or truncates
     * dst. An IOException is printed and swallowed, so the method returns normally whether or not
     * the copy happened.
     */
    public static void copyFile(File src, File dst) {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inStream = new FileInputStream(src);
            outStream = new FileOutputStream(dst);
            inChannel = inStream.getChannel();
            outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path; any of these may still be null when opening failed part-way.
            CloseUtils.closeQuietly(inStream);
            CloseUtils.closeQuietly(inChannel);
            CloseUtils.closeQuietly(outStream);
            CloseUtils.closeQuietly(outChannel);
        }
    }

    /**
     * requestId is echoed back so a caller can match callbacks to requests. The callback receives
     * null on failure, on an unusable bitmap, or when the copy throws.
     */
    public static void fetchBitmap(final int requestId, final String url, final int width, final int height, final BitmapCallback callback) {
        ImageRequestBuilder requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url));
        // Resize applies only when both sides are positive. Zero or a negative value on either
        // side builds the request without ResizeOptions.
        if (width > 0 && height > 0)
            requestBuilder.setResizeOptions(new ResizeOptions(width, height));
        // FULL_FETCH as the lowest level lets the request go to disk or network, not only to
        // memory caches. With progressive rendering off, only the final decode is delivered.
        // Auto-rotate applies the image's orientation metadata.
        ImageRequest imageRequest = requestBuilder.setAutoRotateEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, FrescoHelper.cacheName);
        // UiThreadImmediateExecutorService runs the subscriber immediately when already on the UI
        // thread and posts to it otherwise. BitmapCallback is therefore invoked on the UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                Bitmap temp = null;
                if (BitmapUtils.isUsable(bitmap)) {
                    try {
                        // The pipeline's bitmap must not be kept past this callback, so a copy is
                        // handed on. The copy keeps the source's config and mutability.
                        temp = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                    } catch (Exception e) {
                        IKLog.d(e.getMessage());
                    }
                }
                if (callback == null)
                    return;

                callback.onBitmap(requestId, temp);
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (callback == null)
                    return;
                // A failure reports null with the same requestId.
                callback.onBitmap(requestId, null);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public interface BitmapCallback {
        void onBitmap(int requestCode, Bitmap bitmap);
    }
}
