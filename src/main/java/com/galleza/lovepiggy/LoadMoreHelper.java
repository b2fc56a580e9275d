package com.galleza.lovepiggy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.business.room.acco.model.manager.AccoNetManager;
import com.quavatro.cyvozo.entity.acco.AccoListModel;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.entity.acco.AccoTrackModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging for a RecyclerView. A footer row is appended to items when a load starts and removed once
 * the load reports back. page starts at startPage and advances only on success.
 */
public class LoadMoreHelper {
    private int page;
    GridLayoutManager.SpanSizeLookup originalSpanSizeLookup;

    private RecyclerView recyclerView;
    Context context;
    PageLoader pageLoader;
    List<? super ListItem> items;
    InkeBaseRecyclerAdapter adapter;
    int footerPosition;
    private boolean enabled = true;
    HasMoreChecker hasMoreChecker;
    private int startPage = 1;
    /**
     * Read by the scroll listener to block a second load while one is pending. It stays true until
     * the delayed reset in onLoadSuccess or onLoadFailed.
     */
    volatile boolean loading;

    /** Loads the page asked for; count is the number of rows the list holds when it asks. */
    public interface PageLoader {
        void onLoadMore(int page, int count);
    }

    /** Tells whether there is another page to load. */
    public interface HasMoreChecker {
        boolean hasMore();
    }

    static RecyclerView getRecyclerView(LoadMoreHelper helper) {
        return helper.recyclerView;
    }

    static int getPage(LoadMoreHelper helper) {
        return helper.page;
    }

    private LoadMoreHelper(Context context, RecyclerView recyclerView, PageLoader pageLoader, List<? super ListItem> items, InkeBaseRecyclerAdapter adapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.pageLoader = pageLoader;
        this.items = items;
        this.adapter = adapter;
        page = 1;
    }

    public static LoadMoreHelper create(Context context, RecyclerView recyclerView, PageLoader pageLoader, List<? super ListItem> items, InkeBaseRecyclerAdapter adapter) {
        if (recyclerView == null) {
            // Throws an Error, not an exception. The other arguments may be null, and in that case
            // loads and footer removal do nothing.
            throw new IllegalAccessError("can't create a loadMoreHelper by null target!");
        }
        return new LoadMoreHelper(context, recyclerView, pageLoader, items, adapter);
    }

    public void attach() {
        // This clears every scroll listener on the RecyclerView, not just this helper's. When
        // disabled, none is added back, so setEnabled must precede attach.
        recyclerView.clearOnScrollListeners();
        if (isEnabled()) {
            page = startPage;
            int spanCount = 1;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            }
            // spanCount serves as both the visible threshold and the footer width. With a 3-column
            // grid, loading starts within 3 items of the end and the footer spans 3 columns.
            recyclerView.addOnScrollListener(new LoadMoreScrollListener2(this, spanCount, spanCount));
        }
    }


    public void onLoadSuccess() {
        // Runs 100 ms later. Only success advances page, so after a failure the same page is
        // requested again.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                removeFooter();
                page++;
            }
        }, 100);

    }

    public void onLoadFailed() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                removeFooter();
            }
        }, 100);
    }

    private void removeFooter() {
        // Skips when footerPosition is past the end or is 0, so a stale index never removes a real
        // row.
        if (pageLoader == null || adapter == null || items == null || footerPosition >= items.size() || footerPosition == 0) {
            return;
        }
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(originalSpanSizeLookup);
        }
        items.remove(footerPosition);
        adapter.notifyItemRemoved(footerPosition);
    }


    /** A page finished loading (as onLoadSuccess). */
    public void loadComplete() {
        onLoadSuccess();
    }

    /** More pages follow: reaching the end of the list asks for the next one. */
    public void showLoadMore() {
        hasMoreChecker = () -> true;
    }

    /** The last page is shown: reaching the end asks for nothing more. */
    public void showNoMore() {
        hasMoreChecker = () -> false;
    }

    /** Turns paging on or off and starts (or stops) watching the list's scrolling. */
    public void setLoadMoreEnabled(boolean enabled) {
        setEnabled(enabled);
        attach();
    }

    /**
     * The list was changed by its owner. When no page is loading, a footer index left from an
     * earlier page no longer points at a footer, so it is forgotten.
     */
    public void notifyDataChanged() {
        if (!loading) {
            footerPosition = 0;
        }
    }

    /** The first page of a new list arrived; it has no footer. */
    public void finishRefresh() {
        footerPosition = 0;
        onLoadSuccess();
    }

    /** A further page arrived (as onLoadSuccess). */
    public void finishLoadMore() {
        onLoadSuccess();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // false when there is no active network.
        return info != null && info.isAvailable();
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    // Paging of an accompaniment list view (AccoListView): the recommended accompaniments
    // (get_music type 0), 20 a page, each page asked for with the page key of the one before.

    private AccoListView<AccoModel> accoView;
    private String accoPageKey = "";
    private boolean accoHasMore = true;
    private int accoRequestId;

    public LoadMoreHelper(AccoListView<AccoModel> view) {
        this.accoView = view;
    }

    /** Loads the first page again; it replaces the view's items. */
    public void reset() {
        accoPageKey = "";
        accoHasMore = true;
        loading = false;
        accoRequestId++;
        requestAcco(true);
    }

    /** Loads the next page, if there is one and no load is running. */
    public void loadMore() {
        if (accoHasMore) {
            requestAcco(false);
        }
    }

    private void requestAcco(final boolean first) {
        if (accoView == null || loading) {
            return;
        }
        loading = true;
        final int requestId = accoRequestId;
        AccoNetManager.getAccoList(0, accoPageKey, 20).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
            if (requestId != accoRequestId) {
                return;
            }
            loading = false;
            AccoListModel page = resp == null || !resp.isSuccess() ? null : resp.getData();
            if (page == null) {
                return;
            }
            accoPageKey = page.pgKey == null ? "" : page.pgKey;
            List<AccoModel> models = new ArrayList<>();
            if (page.tracks != null) {
                for (AccoTrackModel track : page.tracks) {
                    AccoModel model = new AccoModel();
                    model.track = track;
                    models.add(model);
                }
            }
            accoHasMore = !models.isEmpty() && accoPageKey.length() > 0;
            if (first) {
                accoView.setData(models);
            } else {
                accoView.appendData(models);
            }
        }, error -> {
            if (requestId == accoRequestId) {
                loading = false;
            }
        });
    }
}
