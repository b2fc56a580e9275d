/*
 * Pages through the followings of the user from UserManager, PAGE_SIZE at a time, and keeps at
 * most one request in flight in request. notifyKeyword resets the search; the success callback
 * appends matches and fetches further pages on its own while nothing has matched. Each callback
 * compares the keyword it was made for with the current one, so answers to an older search are
 * dropped.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanListModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import rx.Subscription;

/**
 * Searches the signed-in user's followings for a keyword: each page of followings is read and the
 * users whose nickname contains the keyword become rows (view type 0) of the list. A new keyword
 * starts over from the first page; an empty keyword clears the list.
 */
public class SearchKeywordNotifier extends ListPresenter {

    private static final int PAGE_SIZE = 20;

    private String keyword = "";
    private int start = 0;
    private boolean hasMore = false;
    private Subscription request;

    public void notifyKeyword(String keyword) {
        // Null becomes the empty keyword and spaces are trimmed, so " ab " searches for "ab".
        this.keyword = keyword == null ? "" : keyword.trim();
        start = 0;
        hasMore = false;
        // Cancelling the older request and resetting the paging first means no page of the old
        // search can add rows to the new list.
        if (request != null) {
            request.unsubscribe();
            request = null;
        }
        if (items != null) {
            items.clear();
        }
        if (view == null) {
            return;
        }
        // An empty keyword ends with an empty list and no paging, without any request.
        if (TextUtils.isEmpty(this.keyword)) {
            view.hideStatus();
            view.showData();
            view.setHasMore(false);
            return;
        }
        view.showLoading();
        requestPage();
    }

    @Override
    public void loadMore() {
        // Only when the last page was full, no page is loading and there is a keyword.
        if (hasMore && request == null && !TextUtils.isEmpty(keyword)) {
            requestPage();
        }
    }

    private void requestPage() {
        final String searched = keyword;
        request = UserInfoCtrl.getFollowings(UserManager.getInstance().getUid(), start, PAGE_SIZE,
                new ApiResponseListener<JsonModelResponse<UserFollowingOrFanListModel>>() {
                    @Override
                    public void onSuccess(JsonModelResponse<UserFollowingOrFanListModel> response) {
                        // Cleared first, even for a stale answer, so loadMore can start the next
                        // page.
                        request = null;
                        if (view == null || !searched.equals(keyword)) {
                            return;
                        }
                        UserFollowingOrFanListModel model = response == null ? null : response.getModel();
                        int count = model == null || model.users == null ? 0 : model.users.size();
                        // start counts every following read, matched or not: a full page of 20
                        // with 3 matches gives start 20 and hasMore true, while a page of 12 ends
                        // the paging.
                        start += count;
                        hasMore = count >= PAGE_SIZE;
                        if (count > 0 && items != null) {
                            for (UserFollowingOrFanModel user : model.users) {
                                if (user != null && user.user != null && user.user.nick != null && user.user.nick.contains(searched)) {
                                    items.add(new ListItem(0, user));
                                }
                            }
                        }
                        // With no row yet and more pages left, the next page is fetched at once,
                        // so the empty state shows only after all followings were read.
                        if (items == null || items.isEmpty()) {
                            if (hasMore) {
                                requestPage();
                                return;
                            }
                            view.showEmpty();
                        } else {
                            view.hideStatus();
                        }
                        view.showData();
                        view.setHasMore(hasMore);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // start is not advanced on failure, so while hasMore is true a later
                        // loadMore asks for the same page again.
                        request = null;
                        if (view != null && searched.equals(keyword)) {
                            view.showError();
                        }
                    }
                }).subscribe(new DefaultSubscriber("SearchKeywordNotifier getFollowings()"));
    }
}
