/*
 * Request parameters for the banner_list path, which the annotation marks as needing login. The
 * type selects the page kind, and live_id is sent along with it.
 */
package com.quavatro.cyvozo.common.widget.campaign.http;

import com.galleza.lovepiggy.HttpAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@HttpAnnotations.YooMonney(needLogin = true, path = "App/api/activity/banner_list", builder = InkeURLBuilder.class)
public class CampaignParam extends ParamEntity {

    /**
     * 页面类型
     */
    public int type;

    public String live_id;
}
