package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.campaign.http.CampaignModel;

import java.util.List;

/**
 * The campaign banner of a room as its presenter (CampaignPresenter) fills it.
 */
public interface BannerContract {

    interface Listener {
        /** The room's campaigns; null or empty hides the banner. */
        void onCampaignsLoaded(List<CampaignModel.Campaign> campaigns);

        /** The campaign at position got fresh item data. */
        void onCampaignChanged(int position, CampaignModel.Campaign campaign);

        /** The presenter is done: the banner is let go. */
        void onDetach();
    }
}
