/*
 * Drives a paged, searchable user list. search clears the shared row list and loads the first 20
 * matches, and loadMore fetches the next 20 starting at the current row count. Each success wraps
 * the results in ListRow entries and tells the view to refresh. setView must be called before
 * either load, because both use the view and the row list it supplies.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;

import java.util.ArrayList;

public class UserListPresenter {

    private UserLoader loader;

    private UserListView view;

    private ArrayList<ListRow> users;

    private String keyword;

    public UserListPresenter() {
        loader = new UserLoaderImpl();
    }

    /** A presenter for the list page view; the list itself is handed over with setView. */
    public UserListPresenter(UserListContract.ViewCallback page) {
        this();
    }

    public void setView(UserListView view, ArrayList<ListRow> users) {
        this.view = view;
        this.users = users;
    }

    public void search(String keyword) {
        this.keyword = keyword;
        resetUsers();

        // Status 0 is the only success; an empty first page shows the empty state rather than an
        // error.
        loader.loadUsers(keyword, 0, 20, new ResultCallback() {
            @Override
            public void onResult(Object obj, int status) {

                view.hideLoading();

                if (status == 0) {
                    ArrayList<UserFollowingOrFanModel> jtlist = (ArrayList<UserFollowingOrFanModel>) obj;
                    if (jtlist.size() > 0) {
                        addUsers(jtlist);
                        view.notifyDataChanged();
                    } else {
                        view.showEmpty();
                    }
                } else {
                    view.showError();
                }
            }

            @Override
            public void onCancel() {
                view.onLoadCancelled();
            }
        });
    }

    public void loadMore() {
        // The offset is the number of rows already held, so with 20 rows the next request starts
        // at 20 and reuses the keyword from the last search.
        loader.loadUsers(keyword, users.size(), 20, new ResultCallback() {
            @Override
            public void onResult(Object obj, int status) {
                if (status == 0) {
                    ArrayList<UserFollowingOrFanModel> jtlist = (ArrayList<UserFollowingOrFanModel>) obj;
                    if (jtlist.size() > 0) {
                        addUsers(jtlist);
                        view.notifyDataChanged();
                        view.onLoadFinished(true);
                    } else {
                        // false is passed both for an empty page and for a failed load.
                        view.onLoadFinished(false);
                    }
                } else {
                    view.onLoadFinished(false);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void resetUsers() {
        if (users != null && users.size() > 0) {
            users.clear();
        }

        // Notifies even when nothing was cleared, so the view refreshes before the new results
        // arrive.
        view.notifyDataChanged();
    }

    private void addUsers(ArrayList<UserFollowingOrFanModel> list) {
        if (list == null) {
            return;
        }

        for (int i = 0, size = list.size(); i < size; i++) {
            users.add(new ListRow(0, list.get(i)));
        }
    }
}
