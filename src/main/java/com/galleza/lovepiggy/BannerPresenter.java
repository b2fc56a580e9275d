/*
 * Drives a banner layout from campaign callbacks. A null or empty list hides the layout. A
 * non-empty list shows it and builds the adapter once, and later lists refresh that adapter.
 * onDetach drops the layout so every callback after it returns early.
 */
package com.galleza.lovepiggy;

import android.view.View;

import com.quavatro.cyvozo.common.widget.campaign.BannerAdapter;
import com.quavatro.cyvozo.common.widget.campaign.BannerLayout;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignModel;

import java.util.List;

public class BannerPresenter implements BannerContract.Listener {

    private BannerLayout layout;

    private BannerAdapter adapter;

    private BannerAdapter.OnBannerClickListener listener;

    public BannerPresenter(BannerLayout layout, BannerAdapter.OnBannerClickListener listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public void onCampaignsLoaded(List<CampaignModel.Campaign> campaigns) {
        if (layout == null) {
            return;
        }
        if (campaigns == null || campaigns.size() <= 0) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // The click listener is attached only here, on the first non-empty load. A list that hides
        // the layout keeps the adapter, so the next non-empty list goes through updateData.
        if (adapter == null) {
            adapter = new BannerAdapter(campaigns);
            adapter.setOnBannerClickListener(listener);
            layout.setAdapter(adapter);
        } else {
            adapter.updateData(campaigns);
        }
    }

    @Override
    public void onCampaignChanged(int channelId, CampaignModel.Campaign campaign) {
        if (layout == null) {
            return;
        }
        if (campaign != null && adapter != null) {
            // Ignored until a non-empty onCampaignsLoaded has built the adapter.
            adapter.updateCampaign(channelId, campaign);
        }
    }

    @Override
    public void onDetach() {
        this.layout = null;
    }

}
