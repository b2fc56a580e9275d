/*
 * Home-screen banner carousel built on BaseBannerView. It sizes the banner from the screen width,
 * supplies a HomeBannerAdapter of that size, opens an item's jump link on click, and sends show
 * and click tracking events. setData sets initialPosition before passing the list to the base
 * class, and onPageSelected maps the pager position to a real item index for show tracking. The
 * tag model and the isApplyMedal flag only change which tracking event is built and which fields
 * it carries.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.LinkNavigator;
import com.galleza.lovepiggy.ServiceLocator;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.banner.BannerBasePagerAdapter;
import com.quavatro.cyvozo.base.ui.banner.BaseBannerView;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeBannerAdapter;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackApplyMedalBannerClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBannerClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBannerShow;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView extends BaseBannerView<HomeBannerItemModel> {

    private final String tag = HomeBannerView.class.getSimpleName();
    private HomeRecommendTagModel tagModel;
    private boolean isApplyMedal;

    public HomeBannerView(Context context) {
        super(context);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * isApplyMedal is assigned after the base constructor has run and is read only when a click is
     * tracked.
     */
    public HomeBannerView(Context context, boolean isApplyMedal) {
        this(context);
        this.isApplyMedal = isApplyMedal;
    }

    public void setHomeTagModel(HomeRecommendTagModel tagModel) {
        this.tagModel = tagModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_head_banner;
    }

    @Override
    public int getBannerHeight() {
        // Fixed width-to-height ratio. On a 1080 px screen at density 3: 1080 − 90 = 990 px wide,
        // and 990 / 4.31 ≈ 229.7, truncated to 229 px high.
        float ratio = 4.31f;
        return (int) (getBannerWidth() / ratio);
    }

    private int getBannerWidth() {
        // Screen width minus 30 dp; the same width is passed to the adapter.
        return (int) (getResources().getDisplayMetrics().widthPixels - AndroidUnit.DP.toPx(30.0F));
    }

    @Override
    public BannerBasePagerAdapter<HomeBannerItemModel> createAdapter() {
        // Requires the view's context to be an Activity; any other context fails the cast.
        return new HomeBannerAdapter((Activity) getContext(), getBannerWidth(), getBannerHeight());
    }

    @Override
    protected void setBannerHeight(int height) {
        super.setBannerHeight(height);
        View bannerContainer = findViewById(R.id.banner_container);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
        // The container is made 10 dp taller than the banner itself.
        lp.height = height + DisplayUtils.dpToPx(getContext(), 10.0F);
        bannerContainer.setLayoutParams(lp);
    }

    @Override
    public void onItemClick(View v, int position) {
        LinkNavigator navigator = ServiceLocator.getService(LinkNavigator.class);
        HomeBannerItemModel bean = adapter.getItems().get(position);
        navigator.open(getContext(), bean.jmp_url, "ticker");
        // Navigation runs before tracking, and trackClick skips a null item.
        trackClick(bean, position);
    }

    public void setTabBannerModels(ArrayList<HomeBannerItemModel> data) {
        setData(data);
    }

    @Override
    public void setData(List<HomeBannerItemModel> data) {
        // Only lists of two or more items move the start page; 3 items start at 150. An empty or
        // single-item list keeps the previous initialPosition.
        if (!CollectionUtils.isEmpty(data) && data.size() > 1) {
            initialPosition = data.size() * 50;
        }
        super.setData(data);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Failures in the lookup or in tracking are printed and swallowed so paging continues. A
        // null item sends no show event.
        try {
            int real = adapter.getRealPosition(position);
            HomeBannerItemModel model = adapter.getItems().get(real);
            if (model != null)
                trackShow(model, real);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearData() {
        if (adapter != null) {
            // Skipped before the adapter exists. The empty list leaves initialPosition unchanged,
            // since setData needs two or more items to change it.
            setData(new ArrayList<HomeBannerItemModel>());
        }
    }

    private void trackClick(HomeBannerItemModel bean, int position) {
        if (bean == null) {
            return;
        }
        // The medal variant sends a bare event with none of the banner or tag fields.
        if (isApplyMedal) {
            TrackApplyMedalBannerClick trackBannerClickEntity = new TrackApplyMedalBannerClick();
            Trackers.getInstance().sendTrackData(trackBannerClickEntity);
        } else {
            TrackBannerClick trackBannerClickEntity = new TrackBannerClick();
            trackBannerClickEntity.banner_id = bean.id + "";
            trackBannerClickEntity.live_id = extractLiveId(bean.jmp_url);
            if (tagModel != null) {
                trackBannerClickEntity.tag_id = tagModel.tagid + "";
                trackBannerClickEntity.tag_name = tagModel.tag_name;
            }
            // Positions are sent 1-based.
            trackBannerClickEntity.pos = position + 1;
            Trackers.getInstance().sendTrackData(trackBannerClickEntity);

        }

    }

    private void trackShow(HomeBannerItemModel bean, int position) {
        TrackBannerShow trackBannerShowEntity = new TrackBannerShow();
        trackBannerShowEntity.banner_id = String.valueOf(bean.id);
        trackBannerShowEntity.live_id = extractLiveId(bean.jmp_url);
        if (tagModel != null) {
            trackBannerShowEntity.tag_id = tagModel.tagid + "";
            trackBannerShowEntity.tag_name = tagModel.tag_name;
        }

        trackBannerShowEntity.pos = position + 1;
        Trackers.getInstance().sendTrackData(trackBannerShowEntity);
    }

    /**
     * Returns the text after "audioliveid=" up to the next "&", or to the end if no "&" follows.
     * "x?audioliveid=123&a=b" yields "123". A null or empty URL, or one without the key, yields an
     * empty string.
     */
    private String extractLiveId(String jump_url) {
        if (TextUtils.isEmpty(jump_url)) {
            return "";
        }
        String strStag = "audioliveid=";
        int start = jump_url.indexOf(strStag);
        if (start < 0) {
            return "";
        }

        String substr = jump_url.substring(start);
        if (TextUtils.isEmpty(substr)) {
            return "";
        }

        String endStag = "&";
        int end = substr.indexOf(endStag);

        String id = (end > 0) ? substr.substring(strStag.length(), end) : substr.substring(strStag.length());
        return id;
    }

}
