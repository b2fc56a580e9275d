/*
 * Shows a two-column grid of search cards filled by SearchCardsPresenter. onCreate binds the
 * presenter to dataList, and onResume asks it to search. The presenter answers through
 * refreshList, showContent, showEmpty or showLoadFailed, which update the adapter and the
 * StatusView. A long press lays a DisLikeLayerView over that item's view. The overlay is removed
 * on a drag, on pause and before each new long press, and touches or a pause can call the
 * adapter's resetHistory.
 */
package com.quavatro.cyvozo.business.user.search.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.SearchCardsPresenter;
import com.galleza.lovepiggy.SearchCardsView;
import com.galleza.lovepiggy.StatusCallback;
import com.galleza.lovepiggy.StatusView;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.ListRow;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.cyvozo.business.main.recommend.entity.HomeRecCard;
import com.quavatro.cyvozo.business.main.recommend.view.DisLikeLayerView;
import com.quavatro.cyvozo.business.user.search.ui.adapter.SearchAdapter;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;

import java.util.ArrayList;

/**
 * 搜索主界面
 */
public class SearchFragment extends CyvoZoBaseFragment implements
        SearchCardsView,
        SearchAdapter.OnItemLongClickListener, DisLikeLayerView.GiftWishUploadImageAdapter {

    private static final String TAG = SearchFragment.class.getSimpleName();

    private View rootView;
    protected StatusView actionMenuPresenter;



    private RecyclerView recyclerView;
    private ArrayList<ListRow> dataList = null;
    private SearchAdapter searchAdapter;
    private SearchCardsPresenter pageHelper = new SearchCardsPresenter();
    private DisLikeLayerView disLikeLayerView;

    /**
     * Picks the arguments onResume passes to search; it is cleared after the first resume.
     */
    private boolean isFirstResume = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataList = new ArrayList<>();
        // The presenter is bound to this list before any view exists, and refreshList later hands
        // the same reference to the adapter.
        pageHelper.bind(this, dataList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_layout, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume calls search(true, true) and every later resume calls search(false,
        // true); clearing the flag here makes the first form run once per fragment instance.
        if (isFirstResume) {
            pageHelper.search(true, true);
            isFirstResume = false;
        } else {

            pageHelper.search(false, true);
        }

    }

    private void initViews() {

        initActionMenu(rootView.findViewById(com.cyvozo.gift.R.id.container));
        // Each row has two spans, and spanSizeFor lets some view types fill both.
        GridLayoutManager manager = new SafeGridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSizeFor(position);
            }
        });
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext()));

        searchAdapter = new SearchAdapter(getActivity());
        // Any touch on the list goes through cancel; returning false leaves the event unconsumed,
        // so scrolling and clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cancel();
                return false;
            }
        });
        searchAdapter.setOnItemLongClickListener(this);

        disLikeLayerView = new DisLikeLayerView(getContext());
        disLikeLayerView.setOnCardItemNeedChangeListener(this);
        // Starting a drag removes the long-press overlay, so it does not stay over an item that
        // scrolls away.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    detachCard();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    // View types 2, 5 and 7 take the full row width
    private int spanSizeFor(int position) {
        // The span lookup is installed before searchAdapter is created in initViews, so a null
        // adapter falls back to one span, half a row.
        if (searchAdapter == null) {
            return 1;
        }
        int type = searchAdapter.getItemViewType(position);
        // For example, type 5 returns 2 and fills the row, while any other type returns 1 and
        // shares the row with a neighbour.
        if (type == 2 ||
                type == 5 ||
                type == 7) {
            return 2;
        }
        return 1;
    }

    public void cancel() {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            // GridLayoutManager extends LinearLayoutManager, so the cast holds for the manager set
            // in initViews; the reset runs only while position 0 is the first visible item.
            if (searchAdapter != null && ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                searchAdapter.resetHistory();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status view starts hidden and is shown again only by the presenter's callbacks or a
        // retry.
        actionMenuPresenter.hide();
    }

    protected void initActionMenu(ViewGroup container) {
        // Retry shows loading and searches again with both flags false.
        actionMenuPresenter = new StatusView(container.getContext(), container, new StatusCallback() {
            @Override
            public void onRetry() {
                actionMenuPresenter.showLoading();
                pageHelper.search(false, false);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        if (searchAdapter != null) {
            searchAdapter.resetHistory();
        }
        // Pausing also drops any open overlay, so it is not still attached when the user returns.
        detachCard();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void refreshList() {
        // The adapter is attached on the first refresh rather than in initViews, so the grid has
        // no adapter until the presenter reports results; later refreshes redraw every row.
        if (recyclerView.getAdapter() == null) {
            searchAdapter.setItems(dataList);
            recyclerView.setAdapter(searchAdapter);
        } else {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showContent() {
        refreshList();
        actionMenuPresenter.showContent();
    }

    @Override
    public void onSearchCancel() {
    }

    @Override
    public void showEmpty() {
        // An empty result hides the status view instead of showing an empty state.
        actionMenuPresenter.hide();
    }

    @Override
    public void showLoadFailed() {
        actionMenuPresenter.showError();
    }

    @Override
    public boolean onItemLongClick(ViewGroup viewGroup, int position) {
        // The overlay must first leave any earlier parent, because ViewGroup.addView throws if the
        // child still has one.
        detachCard();
        // A null row view or a position past the list end returns false and leaves the long press
        // unconsumed.
        if (viewGroup == null || dataList == null || position >= dataList.size()) {
            return false;
        }
        HomeRecCard card = (HomeRecCard) dataList.get(position).getRowData();
        if (card == null) {
            return false;
        }
        // Gives the overlay the position and card before it is attached.
        disLikeLayerView.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(position, card);
        // Layout params are created only once, from the first long-pressed view, and are sized to
        // its inner area. For example, 360x240 px measured with 8 px padding on each side gives
        // 344x224, and later presses reuse that size.
        if (disLikeLayerView.getLayoutParams() == null) {
            int parentWidth = viewGroup.getMeasuredWidth();
            int paddingLeft = viewGroup.getPaddingLeft();
            int paddingRight = viewGroup.getPaddingRight();
            int parentHeight = viewGroup.getMeasuredHeight();
            int paddingTop = viewGroup.getPaddingTop();
            int paddomBottom = viewGroup.getPaddingBottom();
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(parentWidth - paddingLeft - paddingRight, parentHeight - paddingTop - paddomBottom);
            disLikeLayerView.setLayoutParams(params);
        }
        viewGroup.addView(disLikeLayerView);
        // The press is logged under "srh_result" with the position as text, and returning true
        // consumes the long press.
        LegacyTrackers.sendRecCardPressLog("srh_result", String.valueOf(position));
        return true;
    }

    private void detachCard() {
        if (disLikeLayerView.getParent() != null) {
            ((ViewGroup) disLikeLayerView.getParent()).removeView(disLikeLayerView);
        }
    }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        SpaceItemDecoration(Context context) {
            // 3 dp is converted to pixels for the current screen density.
            spacing = DisplayUnits.dpToPx(context, 3.0f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView row, RecyclerView.State state) {
            if (searchAdapter == null) {
                return;
            }
            int position = row.getChildAdapterPosition(view);
            // Views without an adapter position, which is reported as negative, get no offsets.
            if (position < 0 || position > searchAdapter.getItemCount()) {
                return;
            }
            int type = searchAdapter.getItemViewType(position);
            // Types 2 and 5 get no spacing, but type 7 still gets padding even though it spans the
            // full row.
            if (type == 2 || type == 5) {
                return;
            }
            // Every other item gets one spacing on each side and double that below, e.g. 3 dp
            // sides and 6 dp bottom.
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing * 2;

        }
    }
}
