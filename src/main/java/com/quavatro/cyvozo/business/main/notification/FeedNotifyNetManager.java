/*
 * Sends feed read reports. sendFeedReport packs one item into the report parameter's data list and
 * passes it, with a response model typed to BaseModel, to HttpRequester, then returns the
 * resulting request observable. Each nested parameter class maps to its endpoint path through the
 * UrlConfig.Path annotation. The JsonField annotations set the wire names of the item fields.
 */
package com.quavatro.cyvozo.business.main.notification;

import com.galleza.lovepiggy.ContextHolder;
import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.JsonField;
import com.galleza.lovepiggy.RequestObservable;
import com.galleza.lovepiggy.ResponseModel;
import com.galleza.lovepiggy.UrlConfig;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;

public class FeedNotifyNetManager {
    public static RequestObservable<ResponseModel<BaseModel>> sendFeedReport(int uid, String type, long feedId, int readCount) {
        FeedReportParam param = new FeedReportParam();
        FeedNotifyItem item = new FeedNotifyItem();
        item.uid = uid;
        item.type = type;
        item.feedId = feedId;
        item.readCount = readCount;
        ArrayList<FeedNotifyItem> items = new ArrayList<FeedNotifyItem>();
        items.add(item);
        param.data = items;
        ResponseModel<BaseModel> respModel = new ResponseModel(BaseModel.class);
        return HttpRequester.with(ContextHolder.getContext()).request(param, respModel, null, (byte) 0);
    }

    /**
     * Parameter for the notify path, carrying an ack field. Its private constructor means only
     * code in this file can create it.
     */
    @UrlConfig.Path(url = "App/api/v2/feed/notify", builder = InkeURLBuilder.class)
    static class FeedRecommendParam extends ParamEntity {

        public int ack;

        private FeedRecommendParam() {}
    }

    /**
     * Report body whose data list sendFeedReport fills with a single item.
     */
    @UrlConfig.Path(url = "App/api/v2/feed/notify/report", builder = InkeURLBuilder.class)
    static class FeedReportParam extends ParamEntity {
        ArrayList<FeedNotifyItem> data;

        private FeedReportParam() {}
    }

    public static class FeedNotifyItem {
        @JsonField(name = "uid")
        int uid;
        @JsonField(name = "type")
        String type;
        @JsonField(name = "feed_id")
        long feedId;
        @JsonField(name = "read_count")
        int readCount;
    }
}
