/*
 * Pager adapter for the home banner. Each page is a BannerItemHolder that inflates
 * home_header_banner_item, sizes its photo view to the banner width and height, and loads the
 * item's pic resized to those sizes. The page count is raised when there is more than one banner.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ImageLoader;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;

public class HomeBannerAdapter extends BannerBasePagerAdapter<HomeBannerItemModel> {

    private LayoutInflater inflater;
    private final int width;
    private final int height;

    public HomeBannerAdapter(Activity context, int bannerWidth, int bannerHeight) {
        super(0, R.layout.home_header_banner_item);
        this.width = bannerWidth;
        this.height = bannerHeight;
        inflater = LayoutInflater.from(context);
    }

    /**
     * With more than one banner the count is fifty times the item count, e.g. 3 banners report 150
     * pages; one banner reports 1 and an empty list reports 0.
     */
    @Override
    public int getCount() {
        int size = getItems().size();
        return size > 1 ? size * 50 : size;
    }

    @Override
    public BaseViewHolder<HomeBannerItemModel> createViewHolder() {
        return new BannerItemHolder(inflater, width, height);
    }


    static class BannerItemHolder extends BaseViewHolder<HomeBannerItemModel> {

        private SimpleDraweeView photoView;
        private final int width;
        private final int height;

        @Override
        public void bind(HomeBannerItemModel model, int position) {
            bindItem(model, position);
        }

        BannerItemHolder(LayoutInflater inflater, int bannerWidth, int bannerHeight) {
            super(inflater, R.layout.home_header_banner_item, 0);
            this.width = bannerWidth;
            this.height = bannerHeight;
            // This takes effect only if initView has already set photoView; otherwise the view
            // keeps the size from its layout.
            setLayoutSize(bannerWidth, bannerHeight);
        }

        @Override
        public void initView(View view) {

            if (view == null) {
                return;
            }

            photoView = (SimpleDraweeView) view.findViewById(R.id.photo_show);

        }

        public void bindItem(HomeBannerItemModel model, int position) {

            // A null model leaves the photo view as it was.
            if (model == null) {
                return;
            }
            ImageLoader.loadResizedImage(model.pic, photoView, R.drawable.default_icon_3, width, height);
        }

        /**
         * Non-positive sizes become MATCH_PARENT, e.g. (0, 300) makes the view fill the width at
         * 300 px high. The width and height fields keep the raw values, and those raw values are
         * what go to the image loader. Existing params must be RelativeLayout params for the cast
         * to hold.
         */
        private void setLayoutSize(int bannerWidth, int bannerHeight) {
            if (bannerWidth <= 0) {
                bannerWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (bannerHeight <= 0) {
                bannerHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (photoView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
                }
                layoutParams.width = bannerWidth;
                layoutParams.height = bannerHeight;
                photoView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.home_header_banner_item;
        }
    }
}
