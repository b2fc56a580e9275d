/*
 * Response model in which ApiField maps the banner_list array to a list of Campaign entries. Each
 * entry holds an image, a jump URL, a start image, and settings for fetching extra item data from
 * an API at an interval.
 */
package com.quavatro.cyvozo.common.widget.campaign.http;

import com.galleza.lovepiggy.ApiField;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class CampaignModel extends BaseModel {
    @ApiField(name = "banner_list")
    public List<Campaign> campaigns;
    public static class Campaign implements ProguardKeep {
        public int id;

        @ApiField(name = "pic")
        public String imgUrl;

        @ApiField(name = "jmp_url")
        public String targetUrl;

        /**
         * Kept as an int, not a boolean, exactly as the use_api field supplies it.
         */
        @ApiField(name = "use_api")
        public int isUseAPI;

        @ApiField(name = "is_start")
        public boolean isStart;

        @ApiField(name = "start_pic")
        public String startImgUrl;

        /**
         * Unlike its neighbours, this field has no ApiField annotation.
         */
        public CampaignItemData campaignItemData;

        @ApiField(name = "data_api")
        public String dataAPI;
        @ApiField(name = "data_item")
        public String dataItem;
        @ApiField(name = "data_value")
        public String dataValue;
        /**
         * The unit is not fixed here; it is taken as given from data_interval.
         */
        @ApiField(name = "data_interval")
        public long refreshInterval;
    }
}
