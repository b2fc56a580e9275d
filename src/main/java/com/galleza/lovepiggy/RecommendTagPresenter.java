package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.HomeHeadRecommendModelImpl;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;

import java.util.ArrayList;

import rx.Subscription;

/**
 * Loads the recommendation tags (the hot list request with its tag list asked for) for a
 * RecommendTagView: the tags go to refreshTags, and a failed request hides the view.
 */
public class RecommendTagPresenter {

    private final RecommendTagView view;
    private final HomeHeadRecommendModelImpl model = new HomeHeadRecommendModelImpl();
    private Subscription subscription;

    public RecommendTagPresenter(RecommendTagView view) {
        this.view = view;
    }

    public void loadTags(int size, int tagId, int needTag, int page) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = model.cancelAll(size, tagId, needTag, page)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(result -> {
                    ArrayList<HomeRecommendTagModel> tags = result == null ? null : result.tags;
                    view.refreshTags(tags == null ? new ArrayList<HomeRecommendTagModel>() : tags);
                }, error -> view.hide());
    }
}
