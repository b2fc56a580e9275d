package com.galleza.lovepiggy;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * Fresco图片加载组件的简单封装
 */
public class ImageLoader {

    /**
     * 加载小图
     */
    public static void loadImage(String url, SimpleDraweeView simpleDraweeView, int default_res) {
        // setImageURI leaves the view's tag unchanged, unlike FrescoHelper.loadResource.
        if (TextUtils.isEmpty(url)) {
            simpleDraweeView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + default_res));
            return;
        }

        if (isAllDigits(url)) {
            simpleDraweeView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + url));
            return;
        }

        String smallUrl = ImageUrlUtils.getSmallUrl(url);
        // The small variant is then sized to 100 x 100 and loaded into the SMALL cache.
        String m_url = ImageUrlUtils.getResizedUrl(smallUrl, 100, 100);
        FrescoHelper.loadSimple(simpleDraweeView, m_url, ImageRequest.CacheChoice.SMALL);
    }

    /**
     * 加载大图
     */
    public static void loadLargeImage(String url, SimpleDraweeView simpleDraweeView, int default_res) {
        // When url is empty but default_res is 0, the empty url still goes through getResizedUrl
        // to loadSimple. loadSimple ignores it only if the result is empty.
        if (TextUtils.isEmpty(url) && default_res != 0) {
            simpleDraweeView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + default_res));
            return;
        }
        String m_url = ImageUrlUtils.getResizedUrl(url, 300, 300);
        FrescoHelper.loadSimple(simpleDraweeView, m_url, ImageRequest.CacheChoice.DEFAULT);
    }

    /**
     * 加载指定宽高图片
     *
     * @param url              图片地址
     * @param simpleDraweeView Frass组件
     * @param defaultResId     默认图片资源ID
     * @param width            宽
     * @param height           高
     */
    public static void loadResizedImage(String url, SimpleDraweeView simpleDraweeView, int defaultResId, int width, int height) {
        if (simpleDraweeView == null) {
            return;
        }

        if (!StringHelper.isEmpty(url)) {
            // When the URL is set, a non-positive side logs a warning and loads nothing, leaving
            // whatever image the view had.
            if (width <= 0 || height <= 0) {
                IKLog.w("LoadPicUtils : loadPic both width and height should not be negative or zero");
                return;
            }
            final String m_url = ImageUrlUtils.getResizedUrl(url, width, height);
            FrescoHelper.loadResizedWH(simpleDraweeView, m_url, ImageRequest.CacheChoice.DEFAULT, width, height);
            return;
        } else if (defaultResId > 0) {
            // The default resource goes through loadSimple, so it is tag-deduplicated like a URL.
            FrescoHelper.loadSimple(simpleDraweeView, "res://com.quavatro.cyvozo/" + defaultResId, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    /**
     * loadResizedImage shown clipped to a circle.
     */
    public static void loadCircle(String url, SimpleDraweeView simpleDraweeView, int defaultResId, int width, int height) {
        if (simpleDraweeView != null) {
            // The circle rounding stays on the view's hierarchy and also applies to later loads
            // into it. getHierarchy must not return null here.
            simpleDraweeView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        }
        loadResizedImage(url, simpleDraweeView, defaultResId, width, height);
    }

    /**
     * Same as loadResizedImage, except that cacheChoice is used for both the URL and the default
     * resource.
     */
    public static void loadResizedImageWithChoice(String url, SimpleDraweeView simpleDraweeView, int defaultResId, int width, int height, ImageRequest.CacheChoice cacheChoice) {
        if (simpleDraweeView == null) {
            return;
        }
        if (!StringHelper.isEmpty(url)) {
            if (width <= 0 || height <= 0) {
                IKLog.w("LoadPicUtils : loadPic both width and height should not be negative or zero");
                return;
            }
            final String m_url = ImageUrlUtils.getResizedUrl(url, width, height);
            FrescoHelper.loadResizedWH(simpleDraweeView, m_url, cacheChoice, width, height);
            return;
        } else if (defaultResId > 0) {
            FrescoHelper.loadSimple(simpleDraweeView, "res://com.quavatro.cyvozo/" + defaultResId, cacheChoice);
        }
    }

    /**
     * 加载指定dp宽高图片
     *
     * @param url              图片地址
     * @param simpleDraweeView Frass组件
     * @param defaultResId     默认图片资源ID
     * @param width            宽
     * @param height           高
     */
    public static void loadImageDp(String url, SimpleDraweeView simpleDraweeView, int defaultResId, int width, int height) {
        // The AndroidUnit.DP.toPx result is rounded to nearest by adding 0.5 before truncating;
        // for example, 52.7 becomes 53.
        loadResizedImage(url, simpleDraweeView, defaultResId, (int) (AndroidUnit.DP.toPx(width) + 0.5f), (int) (AndroidUnit.DP.toPx(height) + 0.5f));
    }

    /**
     * 加载图片或本地资源,支持本地资源ID和图片Url
     *
     * @param url              图片地址
     * @param simpleDraweeView Frass组件
     * @param defaultResId     默认图片资源ID
     */
    public static void loadImageOrResource(String url, SimpleDraweeView simpleDraweeView, int defaultResId) {
        if (!StringHelper.isEmpty(url)) {
            final String m_url = ImageUrlUtils.getImageUrl(url);
            FrescoHelper.loadSimple(simpleDraweeView, m_url, ImageRequest.CacheChoice.DEFAULT);
        } else if (defaultResId > 0) {
            // Unlike loadResizedImage, the resource is set directly and the tag is left as it was.
            simpleDraweeView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defaultResId));
        }
    }

    public static void loadImage(String url, SimpleDraweeView simpleDraweeView) {
        loadImageOrResource(url, simpleDraweeView, 0);
    }

    /**
     * 适应高度的加载
     *
     * @param url              路径
     * @param simpleDraweeView 视图
     */
    public static void loadFitHeight(String url, final SimpleDraweeView simpleDraweeView) {
        // 14 dp is the default target height.
        loadFitHeight(url, simpleDraweeView, 14);
    }

    public static void loadFitHeight(String url, final SimpleDraweeView simpleDraweeView, final float heightDp) {
        // An empty URL does nothing here: no default image and no layout change.
        if (!StringHelper.isEmpty(url)) {
            final String m_url = ImageUrlUtils.getImageUrl(url);
            FrescoHelper.loadWithListener(simpleDraweeView, m_url, ImageRequest.CacheChoice.DEFAULT, new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    resizeToImage(id, (ImageInfo) imageInfo, animatable);
                }

                public void resizeToImage(String id, final ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    int height = imageInfo.getHeight();
                    int width = imageInfo.getWidth();
                    // The view gets exactly heightDp tall, and the width keeps the image's aspect
                    // ratio plus 2 px. For example, with heightDp at 42 px and a 200 x 100 image,
                    // scale is 100 / 42 ≈ 2.381, the width is (int)(84.0 + 0.5) + 2 = 86, and the
                    // height is 42.
                    float scale = height / AndroidUnit.DP.toPx(heightDp);
                    // getLayoutParams must be non-null, which means the view has already been
                    // added to a parent.
                    final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
                    layoutParams.height = (int) (AndroidUnit.DP.toPx(heightDp) + 0.5f);
                    layoutParams.width = (int) (width / scale + 0.5f) + 2;
                    simpleDraweeView.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Scans from the last character down. An empty string returns true, but loadImage tests for
     * empty first.
     */
    private static boolean isAllDigits(String url) {
        int len = url.length();
        while (--len >= 0) {
            if (!Character.isDigit(url.charAt(len))) {
                return false;
            }
        }
        return true;
    }

}
