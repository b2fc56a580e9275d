/*
 * Supplies the pages of the album banner pager, one PhotoHolder per page, each loading its
 * AlbumItem's picture resized to the width and height given at construction. With two or more
 * photos the reported page count is a hundred times the item count, so pages outnumber items and
 * callers map a page back to an item with getRealPosition.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ImageLoader;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

public class AlbumBannerAdapter extends BannerBasePagerAdapter<AlbumItem> {

    private LayoutInflater inflater;
    /** The size the photos are decoded at. */
    private final int width;
    private final int height;

    public AlbumBannerAdapter(Activity activity, int w, int h) {
        super(0, R.layout.album_viewpager_item);
        width = w;
        height = h;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        int count = getItems().size();
        // Example: 3 photos give 300 pages, while 1 photo stays at 1 page and an empty list at 0.
        if (count > 1) count = count * 100;
        return count;
    }

    @Override
    public BaseViewHolder<AlbumItem> createViewHolder() {
        return new PhotoHolder(inflater, width, height);
    }

    static class PhotoHolder extends BaseViewHolder<AlbumItem> {
        private SimpleDraweeView photoView;
        private final int width;
        private final int height;

        public PhotoHolder(LayoutInflater inflater, int w, int h) {
            super(inflater, R.layout.album_viewpager_item, 0);
            width = w;
            height = h;
        }

        @Override
        public void initView(View root) {
            // With a null root, photoView stays unset and is not looked up.
            if(root ==null){
                return;
            }
            photoView = (SimpleDraweeView) root.findViewById(R.id.photo_pager_item_view);
        }

        @Override
        public void bind(AlbumItem item, int pos) {
            // A null item skips loading, so the view keeps whatever image it already showed.
            if (item == null) {
                return;
            }
            // The width and height passed to the adapter set the decode size, and default_icon_3
            // is handed over with them.
            ImageLoader.loadResizedImage(item.pic, photoView, R.drawable.default_icon_3, width, height);
        }

        @Override
        public int getLayoutId() {
            return R.layout.album_viewpager_item;
        }

    }
}
