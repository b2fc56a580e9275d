/*
 * Shows a paged list of a user's fans or followings in a ListView, with a load-more footer and a
 * status layer for loading, empty and error states; the page's type parameter picks which list.
 * The views are built in onPageHide, and onPageShow then requests the first page of 10. Later
 * pages come from loadMore, which runs on footer taps, on retry, or when scrolling stops near the
 * end, and uses the current list size as the offset. Both paths report to the shared callback,
 * which merges new items into the held ones without duplicates and passes the result to
 * onDataLoaded. The loading and hasMore flags gate further requests.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import com.galleza.lovepiggy.StatusCallback;
import com.galleza.lovepiggy.StatusView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galleza.lovepiggy.CellAdapter;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.PermissionUtils;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.ResultCallback;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.ui.view.cell.UserListCell;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanListModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.base.cell.GetMoreCell;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class FriendsView extends CyvoZoBaseView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private CellAdapter<UserFollowingOrFanModel> adapter;
    private GetMoreCell footer;
    private View failureContainer;
    private TextView noUsersTip;
    /**
     * The single list backing the adapter; each successful load clears and refills it in place, so
     * the adapter keeps the same data set.
     */
    private ArrayList<UserFollowingOrFanModel> users = null;
    private boolean hasMore = true;
    /**
     * Set by startLoading and cleared on each response path; loadMore returns early while it is
     * true, so a scroll, a tap and a retry cannot start overlapping requests.
     */
    private boolean loading = false;
    /**
     * Item count reported by the last successful response; -1 until one arrives.
     */
    private int total = -1;
    private String type;
    private int userId;
    private boolean footerAdded = false;
    private Context context;
    private ImageView permissionButton;
    private StatusView stateView;

    static Context contextOf(FriendsView view) {
        return view.context;
    }

    public FriendsView(Context context) {
        super(context);
        this.context = context;
    }

    public FriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        setContentView(R.layout.user_list_friends);
        type = this.getViewParam().type;
        // The view parameter's data must be the user id in decimal text; a non-numeric value
        // throws NumberFormatException here.
        userId = Integer.parseInt(this.getViewParam().data.toString());
        ViewGroup parent = (ViewGroup) findViewById(com.cyvozo.gift.R.id.container);
        initContainer(parent);

        failureContainer = findViewById(R.id.failure_container);
        noUsersTip = (TextView) findViewById(R.id.no_users_tip);

        permissionButton = (ImageView) findViewById(R.id.start_record_btn);
        permissionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contextOf(FriendsView.this) == null) {
                    return;
                }
                // Asks only when the storage and phone permissions are not all granted, and then
                // only for the subset that is still denied.
                if (!InkePermission.hasPermission(PermissionUtils.STORAGE_AND_PHONE)) {
                    String[] denied = PermissionUtils.filterDeniedPermissions(contextOf(FriendsView.this), PermissionUtils.STORAGE_AND_PHONE);

                    if (denied != null && denied.length > 0) {
                        InkePermission.requestPermission(contextOf(FriendsView.this), ResUtils.getString(R.string.apply_for_permission), 100, denied);
                    }
                }
            }
        });

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        footer = new GetMoreCell(this.getContext());
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        footer.setVisibility(View.GONE);
        // On Android versions before API 19, ListView accepts footers only before setAdapter.
        // Adding and then removing the footer lets onDataLoaded attach it later.
        listView.addFooterView(footer);

        adapter = new CellAdapter<UserFollowingOrFanModel>(getCellClass());
        listView.setAdapter(adapter);
        listView.removeFooterView(footer);

        // Starting empty makes isUsersEmpty true, so the first startLoading shows the full-screen
        // loading state instead of footer progress.
        users = new ArrayList<>();
        adapter.setData(users);
        hasMore = true;
    }

    public Class<?> getCellClass() {
        return UserListCell.class;
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        startLoading();

        // The first page always starts at offset 0 with 10 items; if the type matches neither
        // value, no request is sent and the loading state stays shown.
        if (type.equals("type_fans")) {
            UserInfoCtrl.getFans(userId, 0, 10, callback).subscribe(new DefaultSubscriber("fans refresh error"));
        } else if (type.equals("type_follows")) {
            UserInfoCtrl.getFollowings(userId, 0, 10, callback).subscribe(new DefaultSubscriber("follow refresh error"));
        }
    }

    private void startLoading() {
        loading = true;
        if (isUsersEmpty()) {// 第一次加载
            stateView.showLoading();
            footer.setVisibility(View.GONE);
        } else {
            footer.setVisibility(View.VISIBLE);
            footer.showLoading();
        }
    }

    private void onDataLoaded(final UserFollowingOrFanListModel model) {
        // A missing model or a non-zero dm_error shows the empty state on a first load, or a
        // tap-to-load title in the footer otherwise.
        if (model == null || model.dm_error != 0) {
            showEmptyState();
            loading = false;
            return;
        }
        total = model.total;
        // An empty page on a first load replaces the list with the failure container and the
        // type-specific message; on later loads only the footer title changes.
        if (ListUtils.isEmpty(model.users)) { // no more users
            if (isUsersEmpty()) { // first page is empty
                stateView.hide();
                failureContainer.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                noUsersTip.setText(getEmptyText());
            } else {
                footer.setTitle(ResUtils.getString(R.string.userhome_click_to_getmore));
            }
            checkAllLoaded(total);
            loading = false;
            return;
        }
        if (footerAdded == false) {
            footerAdded = true;
            listView.addFooterView(footer);
        }
        footer.setVisibility(View.VISIBLE);
        // model.users already holds the old items followed by the new ones, merged by the
        // callback, so replacing the contents keeps their order.
        users.clear();
        users.addAll(model.users);
        loading = false;
        adapter.notifyDataSetChanged();
        checkAllLoaded(total);
    }

    private void showEmptyState() {
        if (isUsersEmpty()) {
            stateView.showEmpty(R.drawable.empty_no_data, getEmptyText());
        } else {
            footer.setTitle(ResUtils.getString(R.string.userhome_click_to_getmore));
        }
    }

    /**
     * Example: with total 25 and 30 users after merging, the footer is removed and hasMore becomes
     * false, so scrolling and footer taps stop loading. A total of 0 with an empty list also ends
     * paging.
     */
    private void checkAllLoaded(int total) {
        if (users.size() >= total) {
            footer.setVisibility(View.GONE);
            listView.removeFooterView(footer);
            hasMore = false;
        }
    }

    private boolean isUsersEmpty() {
        return ListUtils.isEmpty(users);
    }

    private String getEmptyText() {
        if ("type_follows".equals(type)) {
            return ResUtils.getString(R.string.userhome_no_followings);
        }

        if ("type_fans".equals(type)) {
            return ResUtils.getString(R.string.userhome_no_fans);
        }

        // Used when the type matches neither list kind.
        return ResUtils.getString(R.string.global_loading_failure);
    }

    /**
     * The state layer (loading, empty, error) goes over the list container; a tap on the error
     * state loads again.
     */
    private void initContainer(ViewGroup parent) {
        stateView = new StatusView(getContext(), parent, new StatusCallback() {
            @Override
            public void onRetry() {
                loadMore();
            }
        });
    }

    /**
     * The lock makes checking and setting loading a single step for callers. Requests use the
     * merged list size as the offset with a page of 10.
     */
    private void loadMore() {
        //防止不必要的网络请求
        synchronized (this) {
            if (loading) {
                return;
            }
            startLoading();

            if ("type_follows".equals(type)) {
                UserInfoCtrl.getFollowings(userId, users.size(), 10, callback).subscribe(new DefaultSubscriber("follow refresh error"));
            } else if ("type_fans".equals(type)) {
                UserInfoCtrl.getFans(userId, users.size(), 10, callback).subscribe(new DefaultSubscriber("fans refresh error"));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a footer tap loads, and only while more pages remain; taps on user rows do nothing
        // here.
        if (view == footer && hasMore) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer. Example: with 40 rows and the last visible position at 15,
        // lastCount is 25, which is under 30, so stopping the scroll loads the next page.
        int lastCount = view.getCount() - view.getLastVisiblePosition();

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastCount < 30) {
            if (hasMore) {
                loadMore();
            }
        }
    }

    /**
     * One listener serves both first-page and later requests; the footer and status layer are
     * reset before the result is checked.
     */
    private ApiResponseListener<JsonModelResponse<UserFollowingOrFanListModel>> callback = new ApiResponseListener<JsonModelResponse<UserFollowingOrFanListModel>>() {
        @Override
        public void onSuccess(JsonModelResponse<UserFollowingOrFanListModel> result) {

            if (isUsersEmpty()) {
                stateView.hide();
                footer.setVisibility(View.GONE);
            } else {
                footer.showTitle();
                footer.setTitle(ResUtils.getString(R.string.global_more));
            }

            // A null response or model only clears loading and leaves the views as just set.
            if (result == null || result.getModel() == null) {
                loading = false;
                return;
            }

            UserFollowingOrFanListModel data = result.getModel();
            if (data != null && data.users != null && data.dm_error == 0) {
                if (!ListUtils.isEmpty(data.users)) {
                    // LinkedHashSet keeps the held items first, in order, and drops incoming items
                    // equal to held ones by the model's equals and hashCode. For example, 10 held
                    // items plus a page of 10 that overlaps by 2 gives 18.
                    LinkedHashSet<UserFollowingOrFanModel> temp = new LinkedHashSet<UserFollowingOrFanModel>();
                    temp.addAll(users);
                    temp.addAll(data.users);
                    data.users = new ArrayList<UserFollowingOrFanModel>(temp);
                }
            }

            onDataLoaded(data);
        }

        @Override
        public void onFail(int code, String msg) {
            // Loading is cleared first, so a retry or footer tap can send a new request. The error
            // layer is used only when nothing has been shown yet.
            loading = false;

            if (isUsersEmpty()) {
                stateView.showError();
                footer.setVisibility(View.GONE);
            } else {
                footer.setVisibility(View.VISIBLE);
                footer.showTitle();
                footer.setTitle(ResUtils.getString(R.string.userhome_click_to_getmore));
            }
        }
    };

}
