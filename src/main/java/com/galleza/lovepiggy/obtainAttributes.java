/*
 * Computes the scale factors and translation that place a drawable of a given size inside a target
 * box according to an ImageView ScaleType. The results are stored in fields that the getters read.
 * The five-argument cancel first resets the fields to identity and then fills them per scale type.
 * If any size is zero, it changes nothing and the previous values stay in place. scaleFromWidth
 * records whether the uniform scale came from the width ratio.
 */
package com.galleza.lovepiggy;

import android.widget.ImageView;

public final class obtainAttributes {
   private float translateX;
   private float translateY;
   private float scaleX = 1.0F;
   private float scaleY = 1.0F;
   private float scale = 1.0F;
   private boolean scaleFromWidth;

   /**
    * The getters expose translateX, translateY, scaleX, scaleY and scaleFromWidth; scale itself
    * has no getter.
    */
   public final float INotificationSideChannel() {
      return this.translateX;
   }

   public final float GiftWishUploadImageAdapter() {
      return this.translateY;
   }

   public final float cancel() {
      return this.scaleX;
   }

   public final float GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
      return this.scaleY;
   }

   public final boolean cancelAll() {
      return this.scaleFromWidth;
   }

   /**
    * Restores identity so that values from an earlier call cannot leak into branches that set only
    * some of the fields.
    */
   private final void reset() {
      this.translateX = 0.0F;
      this.translateY = 0.0F;
      this.scaleX = 1.0F;
      this.scaleY = 1.0F;
      this.scale = 1.0F;
      this.scaleFromWidth = false;
   }

   public final void cancel(float targetWidth, float targetHeight, float drawableWidth, float drawableHeight, ImageView.ScaleType scaleType) {
      KotlinNullChecks.areEqual(scaleType, "");
      // A zero size would make the ratios divide by zero, so the method returns without a reset
      // and the old fields remain.
      if(targetWidth != 0.0F && targetHeight != 0.0F && drawableWidth != 0.0F && drawableHeight != 0.0F) {
         this.reset();
         // These offsets centre an unscaled drawable: a 100x50 drawable in a 200x100 target gives
         // offsets of 50 and 25.
         float offsetX = (targetWidth - drawableWidth) / 2.0F;
         float offsetY = (targetHeight - drawableHeight) / 2.0F;
         float drawableAspectRatio = drawableWidth / drawableHeight;
         float targetAspectRatio = targetWidth / targetHeight;
         float heightRatio = targetHeight / drawableHeight;
         float widthRatio = targetWidth / drawableWidth;
         switch(scaleType) {
         case CENTER:
            this.translateX = offsetX;
            this.translateY = offsetY;
            break;
         case CENTER_CROP:
            // Scales by the larger ratio so the box is filled. A 400x100 drawable (ratio 4) in a
            // 200x100 target (ratio 2) takes heightRatio 1.0, and translateX is (200-400)/2 =
            // -100, which crops the overflow equally on both sides.
            if(drawableAspectRatio > targetAspectRatio) {
               this.scaleX = heightRatio;
               this.scaleY = heightRatio;
               this.scale = heightRatio;
               this.scaleFromWidth = false;
               this.translateX = (targetWidth - heightRatio * drawableWidth) / 2.0F;
            } else {
               this.scaleX = widthRatio;
               this.scaleY = widthRatio;
               this.scale = widthRatio;
               this.scaleFromWidth = true;
               this.translateY = (targetHeight - widthRatio * drawableHeight) / 2.0F;
            }
            break;
         case CENTER_INSIDE:
            // The drawable stays unscaled and centred only when it is strictly smaller in both
            // dimensions; otherwise it is fitted exactly as FIT_CENTER does.
            if(drawableWidth < targetWidth && drawableHeight < targetHeight) {
               this.translateX = offsetX;
               this.translateY = offsetY;
            } else if(drawableAspectRatio > targetAspectRatio) {
               this.scaleX = widthRatio;
               this.scaleY = widthRatio;
               this.scale = widthRatio;
               this.scaleFromWidth = true;
               this.translateY = (targetHeight - widthRatio * drawableHeight) / 2.0F;
            } else {
               this.scaleX = heightRatio;
               this.scaleY = heightRatio;
               this.scale = heightRatio;
               this.scaleFromWidth = false;
               this.translateX = (targetWidth - heightRatio * drawableWidth) / 2.0F;
            }
            break;
         case FIT_CENTER:
            // Uses the smaller ratio so the whole drawable fits. A 400x100 drawable in a 200x100
            // target gives widthRatio 0.5, a scaled height of 50 and translateY 25.
            if(drawableAspectRatio > targetAspectRatio) {
               this.scaleX = widthRatio;
               this.scaleY = widthRatio;
               this.scale = widthRatio;
               this.scaleFromWidth = true;
               this.translateY = (targetHeight - widthRatio * drawableHeight) / 2.0F;
            } else {
               this.scaleX = heightRatio;
               this.scaleY = heightRatio;
               this.scale = heightRatio;
               this.scaleFromWidth = false;
               this.translateX = (targetWidth - heightRatio * drawableWidth) / 2.0F;
            }
            break;
         case FIT_START:
            // Translation stays at zero, so the fitted drawable sits at the top-left corner.
            if(drawableAspectRatio > targetAspectRatio) {
               this.scaleX = widthRatio;
               this.scaleY = widthRatio;
               this.scale = widthRatio;
               this.scaleFromWidth = true;
            } else {
               this.scaleX = heightRatio;
               this.scaleY = heightRatio;
               this.scale = heightRatio;
               this.scaleFromWidth = false;
            }
            break;
         case FIT_END:
            if(drawableAspectRatio > targetAspectRatio) {
               this.scaleX = widthRatio;
               this.scaleY = widthRatio;
               this.scale = widthRatio;
               this.scaleFromWidth = true;
               // Shifts by the full leftover space, which pushes the drawable to the bottom or
               // right edge.
               this.translateY = targetHeight - widthRatio * drawableHeight;
            } else {
               this.scaleX = heightRatio;
               this.scaleY = heightRatio;
               this.scale = heightRatio;
               this.scaleFromWidth = false;
               this.translateX = targetWidth - heightRatio * drawableWidth;
            }
            break;
         case FIT_XY:
            // Each axis is scaled on its own; scale holds the larger ratio, and scaleFromWidth
            // tells which axis that ratio came from.
            this.scale = Math.max(widthRatio, heightRatio);
            this.scaleFromWidth = widthRatio > heightRatio;
            this.scaleX = widthRatio;
            this.scaleY = heightRatio;
            break;
         // Remaining scale types, such as MATRIX, get a uniform width-based scale with no
         // translation.
         default:
            this.scaleX = widthRatio;
            this.scaleY = widthRatio;
            this.scale = widthRatio;
            this.scaleFromWidth = true;
         }
      }

   }
}
