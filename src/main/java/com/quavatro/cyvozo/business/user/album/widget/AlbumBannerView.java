/*
 * Shows the album as a square banner as wide as the screen, built on the base banner view, and
 * forwards clicks and page changes to an optional BannerListener. setData stores the item count,
 * swaps the adapter's items and hides the whole banner when the list is empty. onPageSelected maps
 * the pager's page to a real item index before reporting it together with that stored count.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.cyvozo.base.ui.banner.BaseBannerView;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import java.util.ArrayList;
import java.util.List;

public class AlbumBannerView extends BaseBannerView<AlbumItem> {
    private BannerListener listener;
    private int count;
    private View emptyView;

    public AlbumBannerView(Context context, BannerListener listener) {
        this(context);
        this.listener = listener;
    }

    public AlbumBannerView(Context context) {
        super(context);
    }

    @Override
    public int getBannerHeight() {
        // Height equals screen width, so the banner is square, and createAdapter decodes photos at
        // that same square size.
        return getScreenWidth();
    }

    private int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    @Override
    public BannerBasePagerAdapter<AlbumItem> createAdapter() {
        // The context is cast to Activity, so this view must be created with an Activity context
        // or the cast throws.
        return new AlbumBannerAdapter((Activity) getContext(), getScreenWidth(), getBannerHeight());
    }

    @Override
    public void onItemClick(View view, int position) {
        // When built with the one-argument constructor, listener is null and clicks are dropped.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        emptyView = findViewById(R.id.album_empty_view);
    }

    /**
     * Both sides are set to width to keep the pager square; the pager's layout params must be
     * RelativeLayout.LayoutParams or the cast throws.
     */
    public void setBannerWidth(int width) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        lp.width = width;
        lp.height = width;
        viewPager.setLayoutParams(lp);
        viewPager.requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if(listener !=null){
            // The raw page can run far past the item count because the adapter multiplies it, so
            // it is mapped back before being reported.
            position = adapter.getRealPosition(position);
            listener.onPageChanged(count, position);
        }
    }


    public interface BannerListener {

        void onItemClick(int position);

        void onPageChanged(int itemCount, int position);
    }

    public void setAlbumBannerModels(ArrayList<AlbumItem> albums) {
        setData(albums);
    }

    @Override
    public void setData(List<AlbumItem> data) {
        // The count is kept for onPageSelected, which passes it to the listener as itemCount.
        count = data.size();
        adapter.setItems(data);
        if (data != null && data.size() > 0) {
            emptyView.setVisibility(GONE);
            setVisibility(VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            // With an empty list the adapter is notified first, then the whole banner is hidden;
            // emptyView is not touched on this path.
            adapter.notifyDataSetChanged();
            setVisibility(GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_banner_view;
    }
}
