package com.galleza.lovepiggy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;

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
    List<ListItem> items;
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

    private LoadMoreHelper(Context context, RecyclerView recyclerView, PageLoader pageLoader, List<ListItem> items, InkeBaseRecyclerAdapter adapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.pageLoader = pageLoader;
        this.items = items;
        this.adapter = adapter;
        page = 1;
    }

    public static LoadMoreHelper create(Context context, RecyclerView recyclerView, PageLoader pageLoader, List<ListItem> items, InkeBaseRecyclerAdapter adapter) {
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
}
