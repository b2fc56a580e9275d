/*
 * Lists users matching a keyword, page by page. onCreate reads "from" and "keyword" from the
 * arguments and binds SearchController to dataList, and onViewCreated starts the search. The
 * controller reports through onSearchStart, onSearchSuccess, onSearchEmpty, onSearchError and
 * onLoadFailed, which drive the StatusView and the adapter. LoadMoreHelper calls onLoadMore to
 * fetch more rows for the same keyword, and onLoadFinished ends that load.
 */
package com.quavatro.cyvozo.business.user.search.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.ISearchView;
import com.galleza.lovepiggy.LoadMoreHelper;
import com.galleza.lovepiggy.PagingListener;
import com.galleza.lovepiggy.SearchController;
import com.galleza.lovepiggy.StatusCallback;
import com.galleza.lovepiggy.StatusView;
import com.galleza.lovepiggy.SearchTracker;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.ListRow;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.search.ui.adapter.SearchResultAdapter;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 搜索结果界面
 */
public class SearchResultFragment extends CyvoZoBaseFragment implements
        ISearchView,
        PagingListener,
        SearchResultAdapter.OnUserActionListener {

    private static final String TAG = SearchResultFragment.class.getSimpleName();

    private View rootView;
    private RecyclerView recyclerView;
    private ArrayList<ListRow> dataList = null;

    private String from;
    private String keyword;

    protected StatusView actionMenuPresenter;

    private SearchResultAdapter adapter;
    private SearchController orderingHelper = new SearchController();


    private LoadMoreHelper loadMoreHelper;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the method returns early, so from, keyword and dataList stay null and
        // the controller is not bound.
        if (bundle == null) {
            return;
        }
        from = bundle.getString("from");
        dataList = new ArrayList<>();
        // from is read first because both the controller and the adapter receive it.
        orderingHelper.bind(this, dataList, from);
        keyword = bundle.getString("keyword");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_layout, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        initActionMenu(rootView.findViewById(com.cyvozo.gift.R.id.container));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(manager);
        adapter = new SearchResultAdapter(getActivity(), from);
        adapter.setOnItemClickListener(this);

        // The helper gets the same list and adapter that the controller fills, and it is enabled
        // right away.
        loadMoreHelper = LoadMoreHelper
                .create(ApplicationContextHolder.getContext(), recyclerView, this, dataList, adapter);
        loadMoreHelper.setLoadMoreEnabled(true);
    }


    protected void initActionMenu(ViewGroup container) {
        actionMenuPresenter = new StatusView(container.getContext(), container, new StatusCallback() {
            // Retry here does nothing, so the error view offers no way to search again.
            @Override
            public void onRetry() {
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first search waits until the view exists, since its callbacks use the status view
        // and the recycler view built in initViews.
        orderingHelper.searchUser(keyword);
    }

    @Override
    public void onLoadMore(int page, int skip) {
        // page and skip are not used; only the keyword is passed to the controller.
        orderingHelper.loadMoreUser(keyword);
    }

    @Override
    public void onLoadFinished(boolean hasMore) {
        // Throws NullPointerException with this message if called before initViews has run.
        Objects.requireNonNull(loadMoreHelper, "LoadMore 未初始化");
        // A true hasMore ends the load with finishRefresh, and false ends it with finishLoadMore.
        if (hasMore) {
            loadMoreHelper.finishRefresh();
        } else {
            loadMoreHelper.finishLoadMore();
        }
    }

    @Override
    public void onSearchError() {
        actionMenuPresenter.showError();
    }

    @Override
    public void onFollowClick(UserModel uinfo) {
    }

    @Override
    public void refreshList() {
        // The adapter is attached on the first refresh, and later refreshes redraw every row.
        if (recyclerView.getAdapter() == null) {
            adapter.setItems(dataList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Each refresh reports the whole current list to SearchTracker as shown, then tells
        // loadMoreHelper that the data changed.
        SearchTracker.trackResultShow(dataList);
        loadMoreHelper.notifyDataChanged();
    }

    @Override
    public void onSearchSuccess() {
        refreshList();
        actionMenuPresenter.showContent();
    }

    @Override
    public void onSearchEmpty() {
        // The empty state shows a fixed image and the localized no-data text.
        actionMenuPresenter.showEmpty(R.drawable.empty_no_data, ApplicationContextHolder.getResString(R.string.search_result_no_data));
    }

    @Override
    public void onSearchStart() {
        actionMenuPresenter.showLoading();
    }

    @Override
    public void onLoadFailed() {
        actionMenuPresenter.showError();
    }
}
