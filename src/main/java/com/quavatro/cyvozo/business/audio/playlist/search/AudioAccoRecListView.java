/*
 * Shows a list of AccoModel items with an empty-state label, and asks LoadMoreHelper for the next
 * page when the user stops scrolling at the last row. Callers push pages in through setData, which
 * replaces the rows, and appendData, which adds to them. The view also observes EventCenter
 * messages 3007, 3008 and 3012 and redraws the list for each one. It registers these observers
 * while it is built and removes them when it is detached from the window. Each time the page is
 * shown, the load-more state is reset.
 */
package com.quavatro.cyvozo.business.audio.playlist.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galleza.lovepiggy.CellAdapter;
import com.galleza.lovepiggy.AccoListView;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.LoadMoreHelper;
import com.galleza.lovepiggy.MessageListener;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.playlist.search.cell.AudioAccoSearchCell;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.entity.acco.AccoModel;

import java.util.List;

public class AudioAccoRecListView extends CyvoZoBaseView
        implements AccoListView<AccoModel>, AbsListView.OnScrollListener {
    protected ListView listView;
    protected TextView emptyView;
    protected CellAdapter<AccoModel> adapter;

    /**
     * Each of the three listeners ignores the message arguments and forwards to an overridable
     * notify method.
     */
    private MessageListener changedListener = new MessageListener() {
        @Override
        public void handleMessage(int message, int arg1, int arg2, Object extra) {
            notifyAccoChanged();
        }
    };
    private MessageListener refreshListener = new MessageListener() {
        @Override
        public void handleMessage(int message, int arg1, int arg2, Object extra) {
            notifyAccoRefreshed();
        }
    };
    private MessageListener clearListener = new MessageListener() {
        @Override
        public void handleMessage(int message, int arg1, int arg2, Object extra) {
            notifyAccoCleared();
        }
    };
    protected LoadMoreHelper loadMoreHelper;

    public AudioAccoRecListView(Context context) {
        super(context);
        initView();
    }

    public AudioAccoRecListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs from both constructors. getItemClass is overridable and is called here during
     * construction, so an override runs before the subclass's own field initialisers.
     */
    private void initView() {
        setContentView(R.layout.audio_rec_acco_list_view);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setText("暂无歌曲");
        adapter = new CellAdapter<>(getItemClass());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // The helper is given this view, whose loadMore and reset are driven from scrolling and
        // onPageShow.
        loadMoreHelper = new LoadMoreHelper(this);
        // These observers stay registered until onDetachedFromWindow removes them.
        registerListeners();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // The helper is reset on each show, so loading starts over when the page becomes visible
        // again.
        resetLoadMore();
    }

    @Override
    public void setData(List<AccoModel> data) {
        // The adapter is refreshed first, and its emptiness then decides whether the empty label
        // is shown.
        adapter.setData(data);
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendData(List<AccoModel> data) {
        // Adds the rows to the adapter's own list and then notifies it. The empty label is not
        // updated here, so appending to an empty list leaves the label visible.
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // load the next page once scrolling stops at the last item
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            // With 20 rows, the last visible position 19 equals getCount() - 1, so an idle scroll
            // that ends there asks for more.
            requestMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void requestMore() {
        loadMoreHelper.loadMore();
    }

    protected void resetLoadMore() {
        loadMoreHelper.reset();
    }

    /**
     * Subclasses override this to use a different cell class for the rows.
     */
    protected Class<?> getItemClass() {
        return AudioAccoSearchCell.class;
    }

    /**
     * Uses the same three ids and listener objects as unregisterListeners, so removal matches
     * registration.
     */
    private void registerListeners() {
        EventCenter.getInstance().addObserver(3007, refreshListener);
        EventCenter.getInstance().addObserver(3008, clearListener);
        EventCenter.getInstance().addObserver(3012, changedListener);
    }

    private void unregisterListeners() {
        EventCenter.getInstance().removeObserver(3007, refreshListener);
        EventCenter.getInstance().removeObserver(3008, clearListener);
        EventCenter.getInstance().removeObserver(3012, changedListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    /**
     * The base class only redraws the rows for this event. Subclasses may override it to react
     * differently.
     */
    protected void notifyAccoChanged() {
        adapter.notifyDataSetChanged();
    }

    protected void notifyAccoRefreshed() {
        adapter.notifyDataSetChanged();
    }

    protected void notifyAccoCleared() {
        adapter.notifyDataSetChanged();
    }
}
