/*
 * Loads head-recommend results page by page and remembers the last good page, so
 * GiftWishUploadImageAdapter can report hasMore without another request. cancelAll builds the
 * request through getHeadRecommend and moves result handling onto the computation scheduler. It
 * caches the model only when its lives list is non-null, and any other response clears the cache.
 * GiftWishUploadImageAdapter$GiftWishAddImageViewHolder empties the cache directly.
 */
package com.quavatro.cyvozo.business.main.home.model;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.AppSchedulers;
import com.galleza.lovepiggy.JsonModelResponse;
import rx.functions.Func1;
import com.galleza.lovepiggy.CallObservable;
import com.galleza.lovepiggy.ApiRequestSender;
import com.galleza.lovepiggy.updateDensity;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class HomeHeadRecommendModelImpl implements updateDensity {
    
    /**
     * Holds the last page whose lives list was non-null, or null after a failed load or an
     * explicit clear.
     */
    private HomeHeadRecommendResultModel cachedResult;

    @Override
    public boolean GiftWishUploadImageAdapter() {
        // Reads the field once into a local, so the null check and hasMore() see the same object
        // even if cancelAll replaces the field in between; returns false when nothing is cached.
        HomeHeadRecommendResultModel model = cachedResult;
        return model != null && model.hasMore();
    }

    @Override
    public CallObservable<HomeHeadRecommendResultModel> cancelAll(int size, int tagid, int needtag, int page) {
        return getHeadRecommend(size, tagid, needtag, page).observeOnScheduler(AppSchedulers.computation()).mapEach(new Func1<JsonModelResponse<HomeHeadRecommendResultModel>, HomeHeadRecommendResultModel>() {

            @Override
            public HomeHeadRecommendResultModel call(JsonModelResponse<HomeHeadRecommendResultModel> result) {
                // A model without lives counts as a failed load: the cache is cleared and null is
                // emitted, so GiftWishUploadImageAdapter then reports false.
                if (result != null && result.getModel() != null && result.getModel().lives != null) {
                    cachedResult = result.getModel();
                    return result.getModel();
                } else {
                    cachedResult = null;
                    return null;
                }
            }
        });
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        cachedResult = null;
    }

    /**
     * size is sent under the name count; tagid, needtag and page keep their names.
     */
    public static CallObservable<JsonModelResponse<HomeHeadRecommendResultModel>> getHeadRecommend(int size, int tagid, int needtag, int page) {
        HomeHeadRecommendParam param = new HomeHeadRecommendParam();
        param.count = size;
        param.tagid = tagid;
        param.needtag = needtag;
        param.page = page;
        return ApiRequestSender.get(param, new JsonModelResponse(HomeHeadRecommendResultModel.class), null, (byte) 0);
    }

    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/link/room_all", builder = InkeDefaultURLBuilder.class)
    static class HomeHeadRecommendParam extends ParamEntity {
        public int count;
        public int tagid;
        public int needtag;
        public int page;

        private HomeHeadRecommendParam() {}
    }

}
