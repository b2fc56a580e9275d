/*
 * Pages through photos by URL, and each page uses the view at the same index in a prebuilt list.
 * instantiateItem attaches that view and fetches the bitmap through DraweeImageLoader. When the
 * bitmap arrives, it is scaled to fit inside targetWidth by targetHeight and set on the page's
 * PhotoView.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.BitmapHelpers;
import com.quavatro.cyvozo.R;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private List<String> paths;
    private List<View> views;
    private int targetWidth;
    private int targetHeight;
    /**
     * Width over height of the target area, compared with each image's own ratio to pick the side
     * that limits the fit.
     */
    private float viewRatio;

    public PhotoPagerAdapter(List<String> paths, List<View> views, int targetWidth, int targetHeight) {
        this.paths = paths;
        this.views = views;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.viewRatio = targetWidth * 1.0f / targetHeight;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is reported as changed, so notifyDataSetChanged makes the pager rebuild all
        // its pages.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return paths != null ? paths.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The views list needs an entry for every path, and the returned view itself is the page
        // key that isViewFromObject checks.
        View view = views.get(position);
        final PhotoView photoView = view.findViewById(R.id.photo_pager_item_iv);
        container.addView(view);
        String url = paths.get(position);

        final PhotoPagerAdapter adapter = this;
        DraweeImageLoader.fetchBitmap(0, url, targetWidth, targetWidth,
                new DraweeImageLoader.BitmapFetchCallback() {
            @Override
            public void onBitmapFetched(int id, Bitmap image) {
                // An invalid bitmap leaves the page's image unchanged.
                if (!BitmapHelpers.isBitmapValid(image)) return;
                int width = image.getWidth();
                int height = image.getHeight();

                // 按宽高比选择以宽或高为准的缩放比例
                float ratio;
                float imageRatio = width * 1.0f / height;
                // An image that is relatively wider than the target is scaled to the target width,
                // otherwise to the target height: with a 1080 x 1920 target (ratio 0.5625), a 2000
                // x 1000 image scales by 0.54 to 1080 x 540.
                if (imageRatio > viewRatio) {
                    ratio = adapter.targetWidth * 1.0f / width;
                } else {
                    ratio = adapter.targetHeight * 1.0f / height;
                }

                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

                if (photoView != null) {
                    photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    photoView.setImageBitmap(resizedBitmap);
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view, which stays in the views list and is attached again if the page
        // is recreated.
        container.removeView((View) object);
    }
}
