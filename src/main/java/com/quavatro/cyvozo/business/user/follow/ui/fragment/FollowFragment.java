/*
 * Shows a vertical, pageable list that a ListPresenter fills. The presenter gets this fragment as
 * its DataView along with a shared item list, then drives the screen through the show and hide
 * callbacks. The view is built in onCreateView, where the fragment arguments decide how the
 * adapter behaves. A LoadMoreHelper watches the RecyclerView and asks for the next page through
 * onLoadMore. A StatusView laid over the container shows the loading, error and empty states. The
 * presenter and the list exist only when the one-argument constructor gets a non-null presenter.
 */
package com.quavatro.cyvozo.business.user.follow.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.DataView;
import com.galleza.lovepiggy.ListItem;
import com.galleza.lovepiggy.ListPresenter;
import com.galleza.lovepiggy.LoadMoreHelper;
import com.galleza.lovepiggy.PagingListener;
import com.galleza.lovepiggy.StatusCallback;
import com.galleza.lovepiggy.StatusView;
import com.galleza.lovepiggy.ResUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.user.follow.ui.adapter.FollowAdapter;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;

import java.util.ArrayList;
import java.util.Objects;

public class FollowFragment extends CyvoZoBaseFragment implements DataView, PagingListener {

  private static final String TAG = FollowFragment.class.getSimpleName();

  private View rootView;
  private RecyclerView recyclerView;
  private LoadMoreHelper loadMoreHelper;
  private FollowAdapter adapter;
  private int type;
  private StatusView statusView;
  /**
   * Shared by the presenter, the adapter and the load-more helper; it stays null unless the
   * one-argument constructor got a presenter.
   */
  private ArrayList<ListItem> items = null;
  private ListPresenter presenter;
  private boolean saveSearchHistory;

  public FollowFragment(ListPresenter pr) {
    this();
    if (pr != null) {
      presenter = pr;
      items = new ArrayList<ListItem>();
      // The presenter is attached before any view exists, so it must not call showData or the
      // status methods until onCreateView has run, because those methods use fields set there.
      presenter.attach(this, items);
    }
  }

  public FollowFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_search_layout, container, false);

    // Arguments are read before initViews because the adapter is built from type and
    // saveSearchHistory; with no arguments these stay 0 and false.
    Bundle bundle = getArguments();
    if (bundle != null) {
      type = bundle.getInt("type");
      saveSearchHistory = bundle.getBoolean("save_search_history");
    }
    initViews();
    return rootView;
  }

  private void initViews() {
    initStatusView((ViewGroup) rootView.findViewById(com.cyvozo.gift.R.id.container));
    recyclerView = (RecyclerView) rootView.findViewById(R.id.follow_list);
    LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    adapter = new FollowAdapter(getActivity(), type, saveSearchHistory);
    // The helper gets the same list the presenter fills, and this fragment as the PagingListener
    // it calls when more rows are wanted.
    loadMoreHelper = LoadMoreHelper
        .create(getActivity(), recyclerView, this, items, adapter);
    loadMoreHelper.setEnabled(true);
    loadMoreHelper.attach();
  }

  private void initStatusView(ViewGroup container) {
    statusView = new StatusView(container.getContext(), container, new StatusCallback() {
      @Override
      public void onRetry() {
      }
    });
  }

  @Override
  public void showData() {
    // The adapter is attached only when the first data arrives; later calls only signal a change.
    // In both cases loadComplete ends the pending load-more round.
    if (recyclerView.getAdapter() == null) {
      recyclerView.setAdapter(adapter);
      adapter.setItems(items);
    } else {
      adapter.notifyDataSetChanged();
    }
    loadMoreHelper.loadComplete();
  }

  @Override
  public void showError() {
    statusView.showError();
  }

  @Override
  public void showEmpty() {
    statusView
        .showEmpty(R.drawable.empty_no_data, ResUtils.getString(R.string.userhome_search_user_noresult));
  }

  @Override
  public void hideStatus() {
    statusView.hide();
  }

  @Override
  public void showLoading() {
    statusView.showLoading();
  }

  @Override
  public void onLoadMore(int positionStart, int count) {
    // positionStart and count are not passed on, because presenter.loadMore takes no arguments.
    presenter.loadMore();
  }

  @Override
  public void setHasMore(boolean hasMore) {
    LoadMoreHelper helper = loadMoreHelper;
    // Throws NullPointerException if the presenter reports paging before onCreateView has created
    // the helper.
    Objects.requireNonNull(helper, "LoadMore 未初始化");
    if (hasMore) {
      helper.showLoadMore();
    } else {
      helper.showNoMore();
    }
  }
}
