/*
 * Sends the bag-list request. requestPackers fills a parameter entity whose annotation supplies
 * the URL key and URL builder, pairs it with a response holder bound to PackersListModel, and
 * hands both to an HTTP requester made from the application context. It returns the resulting
 * observable call to the caller.
 */
package com.cyvozo.gift.giftwall.delegate.model.manager.packers;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.CallObservable;
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class PackersNetManager {

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/bubble/bag", builder = InkeDefaultURLBuilder.class)
    static class ReqPackersListModelParam extends ParamEntity {

        int from;

        private ReqPackersListModelParam() {}
    }

    public static CallObservable<JsonModelResponse<PackersListModel>> requestPackers(final int from) {
        ReqPackersListModelParam param = new ReqPackersListModelParam();
        param.from = from;
        // The class passed here is what the response body is parsed into, so it must match the
        // payload type of the returned observable.
        JsonModelResponse<PackersListModel> listHolder = new JsonModelResponse<>(PackersListModel.class);
        return HttpRequester.with(ApplicationContextHolder.getAppContext())
                .request(param, listHolder, null, (byte) 3);
    }

    @RequestUrlBuilder.UrlPath(urlKey = "BAG_ITEM_EQUIP", builder = InkeDefaultURLBuilder.class)
    static class ReqEquipParam extends ParamEntity {

        int uid;       // 接收用户ID
        int from;
        int item_id;   // 异次元珍藏ID id
        int action;    // 异次元珍藏（0: 取消佩带，1: 佩带）action
        int src_type;

        private ReqEquipParam() {}
    }
}
