/*
 * Request parameters carrying only a live_id, with the URL built by InkeURLBuilder as the
 * annotation specifies.
 */
package com.quavatro.cyvozo.common.widget.campaign.http;

import com.galleza.lovepiggy.HttpAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@HttpAnnotations.Request(urlBuilder = InkeURLBuilder.class)
public class CampaignItemDataParam extends ParamEntity {
    public String live_id;
}
