/*
 * Builds gift-related API requests. Each method fills a request-parameter object, creates an
 * ApiResult typed with the expected model class, and hands both to the RequestClient for the
 * global context. It returns the AsyncCall that comes back. Gift lists are chosen by a numeric
 * type code plus a business type. User gift lists also carry the live user id and live id.
 * Resource lists are chosen by a version.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftListModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqGiftLabelResourceParam;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqGiftListModelParam;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqGiftResourceParam;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqUserGiftParam;
import com.cyvozo.gift.resource.GiftLabelResourceListModel;
import com.cyvozo.gift.resource.GiftResourceListModel;

public class GiftRequests {

    /**
     * Gift list of type 2 for the given business type; like the types 4 and 5 and the default
     * list, it passes byte 3 as the last argument.
     */
    public static AsyncCall<ApiResult<GiftListModel>> getGiftListType2(int bz_type) {
        ReqGiftListModelParam param = new ReqGiftListModelParam();
        param.type = 2;
        param.bz_type = bz_type;
        ApiResult<GiftListModel> optional = new ApiResult<>(GiftListModel.class);
        return RequestClient.of(GlobalContext.get()).request(param, optional, null, (byte) 3);
    }

    public static AsyncCall<ApiResult<GiftListModel>> getGiftListType4(int bz_type) {
        ReqGiftListModelParam param = new ReqGiftListModelParam();
        param.type = 4;
        param.bz_type = bz_type;
        ApiResult<GiftListModel> optional = new ApiResult<>(GiftListModel.class);
        return RequestClient.of(GlobalContext.get()).request(param, optional, null, (byte) 3);
    }

    public static AsyncCall<ApiResult<GiftListModel>> getGiftListType5(int bz_type) {
        ReqGiftListModelParam param = new ReqGiftListModelParam();
        param.type = 5;
        param.bz_type = bz_type;
        ApiResult<GiftListModel> optional = new ApiResult<>(GiftListModel.class);
        return RequestClient.of(GlobalContext.get()).request(param, optional, null, (byte) 3);
    }

    /**
     * Builds the same request as getGiftListType2(1): type 2 with the business type fixed at 1,
     * taking no arguments.
     */
    public static AsyncCall<ApiResult<GiftListModel>> getDefaultGiftList() {
        ReqGiftListModelParam param = new ReqGiftListModelParam();
        param.type = 2;
        param.bz_type = 1;
        ApiResult<GiftListModel> optional = new ApiResult<>(GiftListModel.class);
        return RequestClient.of(GlobalContext.get()).request(param, optional, null, (byte) 3);
    }


    /**
     * The int version is sent as its decimal string, so 12 becomes "12"; this call passes byte 0
     * rather than 3.
     */
    public static AsyncCall<ApiResult<GiftResourceListModel>> getGiftResources(int version) {
        ReqGiftResourceParam param = new ReqGiftResourceParam();
        param.version = Integer.toString(version);
        ApiResult<GiftResourceListModel> optional = new ApiResult<>(GiftResourceListModel.class);
        return RequestClient.of(GlobalContext.get()).request(param, optional, null, (byte) 0);
    }

    /**
     * The version is passed through as given; unlike every other method here it calls fetch on the
     * client instead of request.
     */
    public static AsyncCall<ApiResult<GiftLabelResourceListModel>> getGiftLabelResources(String version) {
        ReqGiftLabelResourceParam param = new ReqGiftLabelResourceParam();
        param.version = version;
        ApiResult<GiftLabelResourceListModel> optional = new ApiResult<>(GiftLabelResourceListModel.class);
        return RequestClient.of(GlobalContext.get()).fetch(param, optional, null, (byte) 0);
    }

    /**
     * The three user-list methods differ only in the type code they pass to fetchUserGiftList: 6,
     * 4 or 5.
     */
    public static AsyncCall<ApiResult<GiftListModel>> getUserGiftListType6(int bzType, int liveUid, String liveId) {
        return fetchUserGiftList(6, bzType, liveUid, liveId);
    }

    public static AsyncCall<ApiResult<GiftListModel>> getUserGiftListType4(int bzType, int liveUid, String liveId) {
        return fetchUserGiftList(4, bzType, liveUid, liveId);
    }

    public static AsyncCall<ApiResult<GiftListModel>> getUserGiftListType5(int bzType, int liveUid, String liveId) {
        return fetchUserGiftList(5, bzType, liveUid, liveId);
    }

    /**
     * Shared builder for user gift lists; it passes byte 0 and copies liveId unchanged, so a null
     * liveId stays null in the parameter.
     */
    private static AsyncCall<ApiResult<GiftListModel>> fetchUserGiftList(int type, int bzType, int liveUid, String liveId) {
        ReqUserGiftParam param = new ReqUserGiftParam();
        param.type = type;
        param.bz_type = bzType;
        param.live_uid = liveUid;
        param.live_id = liveId;
        ApiResult<GiftListModel> optional = new ApiResult<>(GiftListModel.class);
        return RequestClient.of(GlobalContext.get()).request(param, optional, null, (byte) 0);
    }
}
