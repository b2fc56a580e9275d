/*
 * A tab view that shows paginated search results in a vertical RecyclerView, with a StatusView for
 * the loading, empty, error and content states. init reads from, keyword and room from the view's
 * extras and builds the status view, list and adapter. It then hands one shared items list to both
 * SearchController and LoadMoreHelper. doSearch and setSearchParams start a query, and onLoadMore
 * asks for the next page. The ISearchView callbacks switch the status view and refresh the list.
 * When room equals the search_by_user_title string, ignoring case, the user-specific controller
 * calls are used; otherwise the general ones are.
 */
package com.quavatro.cyvozo.business.user.search.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.ISearchView;
import com.galleza.lovepiggy.LoadMoreHelper;
import com.galleza.lovepiggy.PagingListener;
import com.galleza.lovepiggy.ResourceUtil;
import com.galleza.lovepiggy.StatusCallback;
import com.galleza.lovepiggy.SearchController;
import com.galleza.lovepiggy.SearchTracker;
import com.galleza.lovepiggy.ListRow;
import com.galleza.lovepiggy.StatusView;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.search.ui.adapter.SearchResultAdapter;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.tabsdk.BaseTabView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 搜索用户
 */

public class SearchUserView extends BaseTabView implements ISearchView, PagingListener, SearchResultAdapter.OnUserActionListener {

    private RecyclerView recyclerView;
    private SearchResultAdapter resultAdapter;
    protected StatusView statusView;
    /**
     * Created once in init and given to the controller, to LoadMoreHelper and, on the first
     * refresh, to the adapter, so it must stay the same instance.
     */
    private ArrayList<ListRow> items = null;
    private LoadMoreHelper loadMoreHelper;
    /**
     * 搜索请求
     */
    private SearchController searchController = new SearchController();
    /**
     * 搜索内容
     */
    private String keyword = "";
    /**
     * The keyword last sent to the controller. doSearch skips any repeat, and because this starts
     * as "", an empty keyword is never searched.
     */
    private String lastKeyword = "";

    /**
     * 来源
     */
    private String from = "用户";

    /**
     * Compared ignoring case against search_by_user_title to choose between the user-specific
     * calls and the general ones.
     */
    private String room = ResourceUtil.getString(R.string.search_by_user_title);

    public SearchUserView(Context context) {
        super(context);
    }

    public SearchUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.fragment_search_layout);
        // Bundle.getString returns null for a missing key, so the extras are expected to carry all
        // three keys; doSearch calls methods on keyword and room.
        Bundle arguments = getViewParam().extras;
        if (arguments != null) {
            from = arguments.getString("from");
            keyword = arguments.getString("keyword");
            room = arguments.getString("room");
        }
        // 状态视图
        ViewGroup container = (ViewGroup) findViewById(com.cyvozo.gift.R.id.container);
        // The status view is built inside a container found by an id from com.cyvozo.gift.R.
        createStatusView(container);
        // RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Adapter
        resultAdapter = new SearchResultAdapter(getContext(), from);
        resultAdapter.setOnItemClickListener(this);

        // 初始化加载更多功能
        items = new ArrayList<>();
        // The controller and LoadMoreHelper receive the same items list, and the adapter is
        // attached to that list later in refreshList.
        searchController.bind(this, items, from);
        this.loadMoreHelper = LoadMoreHelper.create(ResourceUtil.getAppContext(), recyclerView, this, items, resultAdapter);
        loadMoreHelper.setLoadMoreEnabled(true);
    }

    public StatusView createStatusView(ViewGroup viewGroup) {
        statusView = new StatusView(viewGroup.getContext(), viewGroup, new StatusCallback() {
            @Override
            public void onRetry() {
            }
        });
        return statusView;
    }

    /**
     * 执行搜索
     */
    public void doSearch() {
        // Skips a repeat search. Example: calling setSearchParams twice with "tom" queries only
        // once.
        if (keyword.equals(lastKeyword)) {
            return;
        }
        // Example: if the extras set room to the by-user title in any letter case, searchUser is
        // used; any other room uses search.
        if (room.equalsIgnoreCase(ResourceUtil.getString(R.string.search_by_user_title))) {
            searchController.searchUser(keyword);
        } else {
            searchController.search(keyword);
        }
        // Recorded only after the request is issued, so an unchanged keyword is dropped from then
        // on.
        lastKeyword = keyword;
    }

    public void setSearchParams(String from, String keyword) {
        this.from = from;
        this.keyword = keyword;
        doSearch();
    }

    @Override
    public void onFollowClick(UserModel user) {

    }


    @Override
    public void onLoadMore(int position, int count) {
        // Pagination follows the same room rule as doSearch, so further pages come from the same
        // kind of query as the first.
        if (room.equalsIgnoreCase(ResourceUtil.getString(R.string.search_by_user_title))) {
            searchController.loadMoreUser(keyword);
        } else {
            searchController.loadMore(keyword);
        }
    }

    @Override
    public void refreshList() {
        // The first refresh attaches the adapter with the shared list; later refreshes only notify
        // it of changes.
        if (recyclerView.getAdapter() == null) {
            resultAdapter.setItems(items);
            recyclerView.setAdapter(resultAdapter);
        } else {
            resultAdapter.notifyDataSetChanged();
        }
        SearchTracker.trackResultShow(items);
        // Tells LoadMoreHelper the data changed after the adapter has been updated.
        loadMoreHelper.notifyDataChanged();
    }

    @Override
    public void onSearchSuccess() {
        refreshList();
        statusView.showContent();
    }

    @Override
    public void onSearchEmpty() {
        statusView.showEmpty(R.drawable.empty_no_data, ResourceUtil.getString(R.string.search_result_no_data));
        // The null check covers an empty result arriving before init has created the adapter.
        if (resultAdapter != null)
            resultAdapter.clear();
    }

    @Override
    public void onSearchStart() {
        statusView.showLoading();
    }

    @Override
    public void onSearchError() {
        statusView.showError();
    }

    /**
     * @param isRefresh -- true 是刷新, false 是加载
     */
    @Override
    public void onLoadFinished(boolean isRefresh) {
        // Throws NullPointerException with this message if called before init has created the
        // helper.
        Objects.requireNonNull(this.loadMoreHelper, "LoadMore 未初始化");
        if (isRefresh) {
            this.loadMoreHelper.finishRefresh();
        } else {
            this.loadMoreHelper.finishLoadMore();
        }
    }

    /**
     * 加载失败
     */
    @Override
    public void onLoadFailed() {
        // Failed page loads show the same error state as a failed search.
        statusView.showError();
    }


}
