/*
 * Implements UserLoader on top of the user search request. The keyword, start and count go to
 * UserInfoCtrl, and the answer is turned into the ResultCallback's list and status.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;
import com.quavatro.cyvozo.business.user.entity.SearchUserResultModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;

import java.util.ArrayList;

/**
 * Loads users through the user search request (UserInfoCtrl.getSearchUserResult) and hands each
 * found user on as a UserFollowingOrFanModel. The answer comes on the main thread.
 */
public class UserLoaderImpl implements UserLoader {

    @Override
    public void loadUsers(String keyword, int start, int count, final ResultCallback callback) {
        UserInfoCtrl.getSearchUserResult(new ApiResponseListener<JsonModelResponse<SearchUserResultModel>>() {
            @Override
            public void onSuccess(JsonModelResponse<SearchUserResultModel> response) {
                SearchUserResultModel result = response.getModel();
                ArrayList<UserFollowingOrFanModel> users = new ArrayList<>();
                // A missing model or user list gives an empty list with status 0, not a failure;
                // entries without a user are skipped, so the list can be shorter than the page.
                if (result != null && result.users != null) {
                    for (RecommendUserModel found : result.users) {
                        if (found == null || found.user == null) {
                            continue;
                        }
                        UserFollowingOrFanModel user = new UserFollowingOrFanModel();
                        user.user = found.user;
                        user.relation = found.relation;
                        // The search result's live_id is stored under living_id on the list model.
                        user.living_id = found.live_id;
                        user.live_type = found.live_type;
                        users.add(user);
                    }
                }
                callback.onResult(users, 0);
            }

            @Override
            public void onFail(int code, String message) {
                // A failure code of 0 becomes -1, so status 0 reaches the caller only on success.
                callback.onResult(null, code != 0 ? code : -1);
            }
        }, keyword, start, count).subscribeAndIgnore();
    }
}
