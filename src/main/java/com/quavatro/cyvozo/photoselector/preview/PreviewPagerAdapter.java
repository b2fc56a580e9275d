package com.quavatro.cyvozo.photoselector.preview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.FrescoHelper;

import java.util.List;

/**
 * Pages of the photo preview: one full-size image per url. The list given to setData is kept, not
 * copied, so removals show in the caller's list too.
 */
public class PreviewPagerAdapter extends PagerAdapter {

    private List<String> urls;

    public void setData(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return urls;
    }

    /** Drops the page at position; out-of-range positions are ignored. */
    public void remove(int position) {
        if (urls == null || position < 0 || position >= urls.size()) {
            return;
        }
        urls.remove(position);
        notifyDataSetChanged();
    }

    /** Shows url at position instead; out-of-range positions are ignored. */
    public void replace(int position, String url) {
        if (urls == null || position < 0 || position >= urls.size()) {
            return;
        }
        urls.set(position, url);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SimpleDraweeView image = new SimpleDraweeView(container.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrescoHelper.loadDefault(image, urls.get(position), ImageRequest.CacheChoice.DEFAULT);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt after a removal or replacement.
        return POSITION_NONE;
    }
}
