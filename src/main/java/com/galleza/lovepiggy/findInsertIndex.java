package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.entity.SearchRoomResultModel;
import com.quavatro.cyvozo.business.user.entity.SearchUserResultModel;
import com.quavatro.cyvozo.business.user.search.model.req.ReqRoomSearchParam;
import com.quavatro.cyvozo.business.user.search.model.req.ReqUserSearchParam;

/**
 * Search requests: users (App/api/user/search) and rooms (App/api/room/search) by keyword, one
 * page at a time. The listener may be null; the answer also comes through the returned stream.
 */
public final class findInsertIndex {

    private findInsertIndex() {
    }

    /**
     * User search. start and count go out as strings, as the request param declares them.
     */
    public static CallObservable<JsonModelResponse<SearchUserResultModel>> GiftWishUploadImageAdapter(
            String keyword, int start, int count, ApiResponseListener<JsonModelResponse<SearchUserResultModel>> listener) {
        ReqUserSearchParam param = new ReqUserSearchParam();
        param.keyword = keyword;
        param.start = String.valueOf(start);
        param.count = String.valueOf(count);
        return ApiRequestSender.get(param,
                new JsonModelResponse<>(SearchUserResultModel.class), listener, (byte) 0);
    }

    /**
     * Room search, same paging as the user search.
     */
    public static CallObservable<JsonModelResponse<SearchRoomResultModel>> cancel(
            String keyword, int start, int count, ApiResponseListener<JsonModelResponse<SearchRoomResultModel>> listener) {
        ReqRoomSearchParam param = new ReqRoomSearchParam();
        param.keyword = keyword;
        param.start = String.valueOf(start);
        param.count = String.valueOf(count);
        return ApiRequestSender.get(param,
                new JsonModelResponse<>(SearchRoomResultModel.class), listener, (byte) 0);
    }
}
