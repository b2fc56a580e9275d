/*
 * Fetches campaign data for a live room over HTTP. Each method fills a request param, sends it
 * through HttpRequester, and parses the JSON body into a model class. The result is mapped to the
 * model's getData(), and null is passed through when parsing yields no model.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.campaign.http.CampaignItemData;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignItemDataParam;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignModel;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignParam;

public class CampaignApi {
    public static CallObservable<CampaignModel> requestCampaign(String live_id, boolean enterRoom) {
        CampaignParam param = new CampaignParam();
        param.type = enterRoom ? 5 : 3;
        param.live_id = live_id;
        return HttpRequester.request(param, new JsonModelParser<>(CampaignModel.class), null, (byte) 0).mapEach(model -> {
            if (model != null) {
                return model.getData();
            }
            return null;
        });
    }

    public static CallObservable<CampaignItemData> requestCampaignItem(String live_id, String url) {
        CampaignItemDataParam param = new CampaignItemDataParam();
        // requestUrl is the App domain, a slash, then url: domain D and url p give D/p, so a url
        // that starts with a slash yields a double slash.
        param.requestUrl = DomainConfig.INSTANCE.getDomain("App") + "/" + url;
        param.live_id = live_id;
        return HttpRequester.request(param, new JsonModelParser<>(CampaignItemData.class), null, (byte) 0).mapEach(item -> {
             if (item != null) {
                 return item.getData();
             }
             return null;
        });
    }
}
