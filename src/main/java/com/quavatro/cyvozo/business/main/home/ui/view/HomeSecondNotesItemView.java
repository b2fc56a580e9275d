/*
 * Shows one note tag's list as a pull-to-refresh, single-column grid and reports the list's scroll
 * position to a NotesTagPresenter owned by this view. The constructor builds the scroll listener
 * first, because initViews registers it on the RecyclerView; init then inflates the layout, wires
 * the adapter and load-more footer, and creates the presenter and a status helper. The NotesView
 * and LoadView callbacks (setData, addItem, setNoDataView, onLoadingChanged) rewrite the adapter
 * and choose the footer state from the item count, which is capped at 100. When scrolling settles,
 * the presenter gets cancelRequest if the list is at its top and abortRequest otherwise.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.HomeItem;
import com.galleza.lovepiggy.NotesContract;
import com.galleza.lovepiggy.NotesLoadContract;
import com.galleza.lovepiggy.NotesStatusHelper;
import com.galleza.lovepiggy.NotesTagPresenter;
import com.galleza.lovepiggy.RefreshHandler;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeNoteAdapter;
import com.quavatro.cyvozo.business.main.recommend.manager.RecyclerViewScrollManager;
import com.quavatro.cyvozo.logger.IKLog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class HomeSecondNotesItemView extends FrameLayout implements NotesContract.NotesView, NotesLoadContract.LoadView {
    private InkePullToRefresh pullRefresh; //刷新
    private FlingSpeedRecycleView recyclerView;
    private SafeGridLayoutManager layoutManager;
    private HomeNoteAdapter noteAdapter;
    private HomeContentLoadMoreView loadMoreView;
    private NotesTagPresenter noteAnimator;
    private boolean isFirst = true;
    private NotesStatusHelper statusHelper;
    /**
     * Scroll listener that keeps the scrolling flag and supplies the first visible position and
     * top check read by isAtTop and hasSpecialFirstItem.
     */
    private RecyclerViewScrollManager scrollManager;
    private boolean scrolling = false; //当前是否正在滚动
    private HomeNotesTagResultModel.HomeNotesTagModel tagModel;//分类model

    public HomeSecondNotesItemView(Context context) {
        this(context, null, true);
    }

    public HomeSecondNotesItemView(Context context, AttributeSet attrs) {
        // Both short constructors pass a null tag, so the view falls back to the default tag (id
        // 0, "全部") and is built as the selected page.
        this(context, null, true);
    }

    public HomeSecondNotesItemView(Context context, HomeNotesTagResultModel.HomeNotesTagModel tagModel, boolean currentSelected) {
        super(context);
        // Must be assigned before init, since initViews adds this listener to the RecyclerView.
        scrollManager = new RecyclerViewScrollManager() {
            @Override
            public void onScrollStart() {
                HomeSecondNotesItemView.this.scrolling = true;
            }

            @Override
            public void onScrollIdle() {
            }

            @Override
            public boolean isPaused() {
                return false;
            }

            @Override
            public boolean canLoadMore() {
                return false;
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both count as scrolling, so the presenter is told about
                // the top only once the list has fully come to rest.
                HomeSecondNotesItemView.this.scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (!scrolling) {
                    if (isAtTop()) {
                        IKLog.e("BroadCastView", "isRecycleViewIdleTop", new Object[0]);
                        noteAnimator.cancelRequest();
                    } else {
                        noteAnimator.abortRequest();
                    }
                }
            }
        };
        if (tagModel == null) {
            tagModel = new HomeNotesTagResultModel.HomeNotesTagModel(0, "全部");
        }
        // Stored before init because initViews builds the adapter from this field, not from the
        // parameter.
        this.tagModel = tagModel;
        init(context, tagModel, currentSelected);
    }

    public void init(Context context, HomeNotesTagResultModel.HomeNotesTagModel itemModel, boolean currentSelected) {
        setBackgroundColor(getResources().getColor(R.color.white));
        setFitsSystemWindows(true);
        FrameLayout.inflate(context, R.layout.layout_home_second_notes, this);

        initViews();
        // Created only after initViews, since the view callbacks the presenter is given use the
        // adapter, footer and refresh layout.
        noteAnimator = new NotesTagPresenter(this, itemModel, currentSelected);

        statusHelper = new NotesStatusHelper();
        statusHelper.register(this);
        statusHelper.check();
        // A new page starts with abortRequest applied, the same state that unselected pages are
        // put into.
        stopAnimation();

    }

    private void initViews() {
        pullRefresh = findViewById(R.id.pull_refresh);
        pullRefresh.setPtrHandler(new RefreshHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull does not reload here: it jumps to the first item and calls
                // cancelRequest(true) on the presenter.
                scrollToTop();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setFlingSpeedY(0.7);
        recyclerView.setHasFixedSize(true);
        // Span count 1 gives a single-column list.
        layoutManager = new SafeGridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        // The context must be an Activity, or this cast throws ClassCastException.
        noteAdapter = new HomeNoteAdapter((Activity) getContext(), tagModel);
        recyclerView.setAdapter(noteAdapter);

        loadMoreView = new HomeContentLoadMoreView(getContext());
        loadMoreView.setFinishTextColor(Color.BLACK);
        noteAdapter.setLoadMoreView(loadMoreView);

        recyclerView.addOnScrollListener(scrollManager);
    }

    @Override
    public boolean isAtTop() {
        // Not at the top without a list, when the scroll manager reports another position, or
        // while any scroll is in progress.
        if (recyclerView == null || !scrollManager.isAtTopPosition() || this.scrolling) {
            return false;
        }
        // With data that can still scroll upward, the list counts as at the top only when item 0
        // is the type-5 item; for example, first visible position 0, type 5,
        // canScrollVertically(-1) true still returns true.
        if (noteAdapter.getDataCount() != 0 && recyclerView.canScrollVertically(-1) && !hasSpecialFirstItem()) {
            return false;
        }
        return true;
    }


    //滑到顶部
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (noteAnimator != null) {
                noteAnimator.cancelRequest(true);
            }
        }
    }

    @Override
    public void setData(ArrayList<HomeItem> list) {
        // Ends the pull-to-refresh state before the list is replaced.
        pullRefresh.cancel();
        updateList(list);
    }

    private void updateList(ArrayList<HomeItem> list) {
        if (ListUtils.isEmpty(list)) {
            noteAdapter.clearData();
            showEmptyView();
        } else {
            noteAdapter.clearData();
            ensureList(list);
            noteAdapter.addData(list);
            updateEmptyState(list.size());

            noteAdapter.notifyDataSetChanged();
        }
        // Each replacement, empty or not, leaves the list scrolled to its first item.
        recyclerView.scrollToPosition(0);
    }


    /**
     * 添加新数据
     * @param item
     */
    @Override
    public void addItem(HomeItem item) {
        if (noteAdapter == null) {
            return;
        }
        ArrayList<HomeItem> items =
                (ArrayList<HomeItem>) noteAdapter.getData();

        ensureList(items);
        // Re-read after ensureList, because a null list is replaced inside the adapter and not in
        // this local variable.
        items = (ArrayList<HomeItem>) noteAdapter.getData();
        // Inserting at the header count puts the new item above existing data but after any
        // headers.
        noteAdapter.insertData(item, noteAdapter.getHeaderCount());
        updateEmptyState(noteAdapter.getData().size());
        recyclerView.scrollToPosition(0);
        // Once the list read from the adapter holds more than 100 items, its last item is removed,
        // so inserts stay within the cap that updateEmptyState uses.
        if (items.size() > 100) {
            noteAdapter.removeData(items.size() - 1);
        }


    }

    private void ensureList(ArrayList<HomeItem> list) {
        if (list == null) {
            list = new ArrayList<>();
            noteAdapter.setData(list);
        }
    }

    private boolean hasSpecialFirstItem() {
        ArrayList<HomeItem> list =
                (ArrayList<HomeItem>) noteAdapter.getData();
        // Only position 0 is checked, using the first visible position that the scroll manager
        // tracks.
        int pos = this.scrollManager.firstVisiblePosition;
        boolean hasSpecial = false;
        if (pos == 0 && !ListUtils.isEmpty(list) && pos < list.size()) {
            HomeItem videoData = list.get(pos);
            if (videoData != null) {
                int type = videoData.getType();
                if (type == 5) {
                    hasSpecial = true;
                }
            }
        }
        return hasSpecial;
    }

    @Override
    public void setNoDataView() {
        if (noteAdapter != null) {
            noteAdapter.clearData();
        }
        pullRefresh.cancel();
        showEmptyView();
    }

    private void updateEmptyState(int size) {
        // 0 items shows the empty footer, 1 to 99 hides the footer, exactly 100 shows the limit
        // text with 100; above 100 none of the cases matches and the footer stays as it was.
        if (size == 0) {
            showEmptyView();
        } else if (size < 100) {
            loadMoreView.hideAll();
        } else if (size == 100) {
            loadMoreView.showFinish(getContext().getString(R.string.broadcast_loadmore_limit, 100));
        }
    }


    public void showEmptyView() {
        loadMoreView.showEmpty(getContext().getString(R.string.notes_loadmore_empty));
    }


    public void refresh() {
        // After an item click, the adapter's flag is consumed and the list only scrolls to the
        // top, skipping cancelRequest for this one call.
        if (noteAdapter != null && noteAdapter.hasClicked) {
            noteAdapter.hasClicked = false;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                return;
            }
        }
        if (this.noteAnimator != null) {
            this.noteAnimator.cancelRequest();
        }
    }

    public void stopAnimation() {
        if (this.noteAnimator != null) {
            this.noteAnimator.abortRequest();
        }
    }

    public void startAnimation() {
        if (this.noteAnimator != null) {
            this.noteAnimator.releaseRequest();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Only the start of loading is handled; isLoading false leaves the adapter's loading state
        // unchanged.
        if (noteAdapter != null && isLoading) {
            noteAdapter.setLoading(true);
            noteAdapter.notifyDataSetChanged();
        }
    }

}
