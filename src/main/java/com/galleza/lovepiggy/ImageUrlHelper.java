/*
 * Builds image URLs. A relative path first gets the image host prefix. An http or https URL is
 * then URL-encoded in UTF-8 and appended to the configured scaling URL, followed by width, height,
 * scale, type, crop, mode and orientation parameters. A parameter is added only when its value is
 * in range. The public helpers differ only in which fixed values they pass to the private
 * eight-argument builder.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.mechanism.network.ConfigUrl;

import io.netty.util.internal.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageUrlHelper {
   // relative paths get the image host prefix; empty input becomes ""
   public static String withImagePrefix(String imageUrl) {
      if(!TextUtils.isEmpty(imageUrl)) {
         if(!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            imageUrl = com.galleza.lovepiggy.HostResolver.INSTANCE.resolve("Img2ik/") + imageUrl;
         }
      } else {
         imageUrl = "";
      }

      return imageUrl;
   }

   public static String getHalfWidthUrl(String imageUrl) {
      // Integer division of the screen width. A 1080-pixel screen gives 540 for both width and
      // height, so the result ends in &w=540&h=540&s=80.
      int halfWidth = com.galleza.lovepiggy.DisplayUtils.getDisplayMetrics(ApplicationContextHolder.getAppContext()).widthPixels / 2;
      return getUrl(imageUrl, halfWidth, halfWidth);
   }

   public static String getUrl(String imageUrl, int width, int height) {
      return buildUrl(imageUrl, width, height);
   }

   public static String getUrl(String imageUrl, int width) {
      return buildUrl(imageUrl, width, -1);
   }

   public static String getHalfWidthSquareUrl(String imageUrl) {
      // The fixed values give type -1, crop 0, mode -1 and orientation 1. On a 1080-pixel screen
      // the query is &w=540&h=540&s=80&c=0&o=1, with no m because mode is negative.
      int halfWidth = com.galleza.lovepiggy.DisplayUtils.getDisplayMetrics(ApplicationContextHolder.getAppContext()).widthPixels / 2;
      String url = withImagePrefix(imageUrl);
      int h = halfWidth;
      byte scale = 80;
      byte type = -1;
      byte crop = 0;
      byte mode = -1;
      byte orientation = 1;
      return buildUrl(url, halfWidth, h, scale, type, crop, mode, orientation);
   }

   /**
    * Used by both getUrl overloads. Crop and mode are -1, so no c or m is added. For getUrl(path,
    * 300) with an http result, the query is &w=300&s=80, because height -1, type 0 and orientation
    * -1 are all skipped.
    */
   private static String buildUrl(String imageUrl, int width, int height) {
      String url = withImagePrefix(imageUrl);
      byte scale = 80;
      int type = shouldCrop()?1:0;
      byte mode = -1;
      byte orientation = -1;
      return buildUrl(url, width, height, scale, type, -1, mode, orientation);
   }

   private static boolean shouldCrop() {
      // Constant false, so the three-argument builder always passes type 0 and never adds a t
      // parameter.
      return false;
   }

   /**
    * The local named crop fills the type slot, and -1 fills the crop slot. The query is therefore
    * &w=400&h=400&s=100&t=4. This helper does not call withImagePrefix, so a relative path comes
    * back unchanged.
    */
   public static String get400Url(String imageUrl) {
      byte scale = 100;
      byte crop = 4;
      byte mode = -1;
      byte orientation = -1;
      int width = 400;
      int height = 400;
      return buildUrl(imageUrl, width, height, scale, crop, -1, mode, orientation);
   }

   /**
    * Same layout as get400Url with 600. The query is &w=600&h=600&s=100&t=4, and a relative path
    * is returned unchanged.
    */
   public static String get600Url(String imageUrl) {
      byte scale = 100;
      byte crop = 4;
      byte mode = -1;
      byte orientation = -1;
      int width = 600;
      int height = 600;
      return buildUrl(imageUrl, width, height, scale, crop, -1, mode, orientation);
   }

   private static String buildUrl(String imageUrl, int width, int height, int scale, int type, int crop, int mode, int orientation) {
      // Null, empty and non-http inputs are returned exactly as given, with no parameters added.
      if(StringUtil.isNullOrEmpty(imageUrl)) {
         return imageUrl;
      } else if(!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
         return imageUrl;
      } else {
         String scaleUrl = ConfigUrl.IMAGE_SCALE.getUrl();
         // A URL that already starts with the scaling URL is returned as is, so a URL this builder
         // produced is not wrapped a second time.
         if(imageUrl.startsWith(scaleUrl)) {
            return imageUrl;
         } else {
            String encodeUrl;
            try {
               // The whole source URL is encoded, including its own ? and & characters, so they
               // cannot be confused with the parameters appended after it.
               encodeUrl = URLEncoder.encode(imageUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
               // On an encoding failure the caller gets the unscaled URL back instead of an
               // exception.
               return imageUrl;
            }

            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(scaleUrl);
            urlBuilder.append(encodeUrl);
            // Width is always written, even when it is zero or negative. Every other parameter is
            // conditional.
            urlBuilder.append("&w=");
            urlBuilder.append(width);
            if(height > 0) {
               urlBuilder.append("&h=");
               urlBuilder.append(height);
            }

            if(scale > 0) {
               urlBuilder.append("&s=");
               urlBuilder.append(scale);
            }

            if(type > 0) {
               urlBuilder.append("&t=");
               urlBuilder.append(type);
            }

            // Crop 0 is still written, since the test is >= 0. Mode is written only alongside crop
            // 0 and only when mode is non-negative.
            if(crop >= 0) {
               urlBuilder.append("&c=");
               urlBuilder.append(crop);
               if(crop == 0 && mode >= 0) {
                  urlBuilder.append("&m=");
                  urlBuilder.append(mode);
               }
            }

            if(orientation > 0) {
               urlBuilder.append("&o=");
               urlBuilder.append(orientation);
            }

            return urlBuilder.toString();
         }
      }
   }
}
