/*
 * Loads recommended data through HomeHeadRecommendModelImpl and shows the results on a
 * RecommendView on the main thread. Each loadRecommend call first cancels a request that
 * retryHelper still reports as running, so the view is meant to hear only from the latest call.
 * onDestroy cancels the running request and clears the model's data. hasData and clear pass
 * straight to the model.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.HomeHeadRecommendModelImpl;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel;
import com.quavatro.cyvozo.logger.IKLog;

public class HomeHeadRecommendPresenter {

    private RecommendView view;
    private RecommendModel recommendModel;
    RetryHelper retryHelper = new RetryHelper();

    public HomeHeadRecommendPresenter(RecommendView view) {
        this.view = view;
        recommendModel = new HomeHeadRecommendModelImpl();
    }

    /**
     * 加载推荐主播
     *
     * @param type    1刷新tags
     * @param isMore  1表示加载更多
     */
    public void loadRecommend(int p, int n, final int type, final int isMore) {
        // A request still running from an earlier call is cancelled before the new one is
        // subscribed.
        if (retryHelper != null && retryHelper.isRunning()) {
            retryHelper.cancel();
        }

        // Results are observed on UiSchedulers.mainThread() before they touch the view.
        retryHelper.subscribe(recommendModel.loadRecommend(p, n, type, isMore)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new AsyncSubscriber<HomeHeadRecommendResultModel>() {
                    @Override
                    public void onCompleted() {
                        IKLog.e("HomeHeadRecommendPresenter request recommend completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        IKLog.e("HomeHeadRecommendPresenter request recommend error");
                        // An error only reaches the view through showError. Nothing is retried in
                        // this method.
                        if (view != null) {
                            view.showError();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HomeHeadRecommendResultModel result) {
                        IKLog.e("HomeHeadRecommendPresenter request recommend onNext");

                        // With no view attached, the result is dropped.
                        if (view == null) {
                            return;
                        }

                        // When type is 1, only the tags are shown and lives are ignored. Any other
                        // type, for example 0 or 2, shows only lives. The boolean is true only
                        // when isMore is exactly 1.
                        if (type == 1) {
                            IKLog.i("HomeRecommendSlideView-refresh-tags:" + (ListUtils.isEmpty(result.tags) ? "empty" : result.tags.size()));
                            view.showTags(result.tags);
                        } else {
                            view.showLives(result.lives, isMore == 1 ? true : false);
                        }

                    }
                }));
    }

    public boolean hasData() {
        return recommendModel.hasData();
    }

    public void clear() {
        recommendModel.clear();
    }

    /**
     * Cancels the running request before clearing the model, so a late result has no data to add
     * to.
     */
    public void onDestroy() {
        if (retryHelper != null && retryHelper.isRunning())
            retryHelper.cancel();
        if (recommendModel != null)
            recommendModel.clear();
    }
}
