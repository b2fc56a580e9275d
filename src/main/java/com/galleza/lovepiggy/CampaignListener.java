/*
 * Declares callbacks for campaign entries: one for a failed load, one that delivers the loaded
 * list, and one for a click that carries the entry and its position.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.campaign.http.CampaignModel;

import java.util.List;

/**
 * 运营位接口
 */
public interface CampaignListener {

    interface Callback {

        /**
         * 错误回调
         */
        void onLoadFailed();

        /**
         * 加载完成
         */
        void onCampaignsLoaded(List<CampaignModel.Campaign> campaigns);

        /**
         * 运营位点击事件
         */
        void onCampaignClick(int position, CampaignModel.Campaign campaignModel);
    }


}
