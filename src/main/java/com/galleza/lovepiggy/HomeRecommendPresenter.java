/*
 * Each loadLiveList call cancels the previous request and fetches one page through the model's
 * cancelAll call. On the main thread it delivers the tags when present, then the rooms with a flag
 * that is true when page is 1 or lower. hasMore keeps the server's last answer until reset.
 * destroy drops the subscription and the view, and any later result is then ignored.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.HomeHeadRecommendModelImpl;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;

import rx.Subscription;

/**
 * Loads the rooms of one recommendation tag page by page (the hot list request) for an
 * IHomeRecommendView, and remembers whether the server has more pages.
 */
public class HomeRecommendPresenter {

    private IHomeRecommendView view;
    private final HomeHeadRecommendModelImpl model = new HomeHeadRecommendModelImpl();
    private Subscription subscription;
    private boolean hasMore = true;

    public HomeRecommendPresenter(IHomeRecommendView view) {
        this.view = view;
    }

    public void loadLiveList(int size, int tagId, int needTag, final int page) {
        // Unsubscribing first stops an older, slower page from landing after a newer one. For
        // example, requesting page 2 and then page 1 quickly delivers only page 1.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = model.cancelAll(size, tagId, needTag, page)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(result -> onResult(result, page), error -> {
                    if (view != null) {
                        view.onLoadFailed();
                    }
                });
    }

    private void onResult(HomeHeadRecommendResultModel result, int page) {
        if (view == null) {
            return;
        }
        if (result == null) {
            view.onLoadFailed();
            return;
        }
        // Only a non-null result updates hasMore, so a failed load keeps the previous value.
        hasMore = result.hasMore();
        if (result.tags != null) {
            view.onTagsLoaded(result.tags);
        }
        // The rooms are copied into a fresh list, and a null list becomes an empty one. Page 0 or
        // 1 passes true; page 2 and up pass false.
        view.onLiveListLoaded(result.lives == null ? new ArrayList<LiveModel>() : new ArrayList<>(result.lives), page <= 1);
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** Forgets the paging state: the next load starts as if more pages were there. */
    public void reset() {
        hasMore = true;
    }

    public void destroy() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        view = null;
    }
}
