/*
 * Runs an accompaniment-song search page where a recommendation list, a result list and a history
 * list share one area and are switched by visibility. onPageHide does all setup, so every other
 * method relies on it having run. Typing or submitting in the header calls search, which posts
 * searchRunnable; that runnable requests the first page of 15 through requestSearch, and
 * searchCallback replaces the results. Scrolling to the bottom calls loadMore, which fetches the
 * next page and has loadMoreCallback append it. The shared loading flag keeps one request in
 * flight, and canLoadMore stops paging once the results reach the server's total.
 */
package com.quavatro.cyvozo.business.audio.playlist.search;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galleza.lovepiggy.CellAdapter;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.DataResponse;
import com.galleza.lovepiggy.HttpAnnotations;
import com.galleza.lovepiggy.HttpRequests;
import com.galleza.lovepiggy.KeyboardUtils;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.ResponseCallback;
import com.galleza.lovepiggy.CollapsibleActionView;
import com.galleza.lovepiggy.CommonUiUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.playlist.search.cell.AudioAccoSearchCell;
import com.quavatro.cyvozo.business.audio.playlist.search.cell.AudioSearchHistoryCell;
import com.quavatro.cyvozo.business.user.search.ui.view.FindFriendHeadView;
import com.quavatro.cyvozo.business.user.search.ui.view.SearchFriendHeadView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.entity.acco.AccompanyListModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;

/**
 * 伴唱歌列表: 歌搜索页
 */
public class AudioAccoSearchListView extends CyvoZoBaseView implements
        View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        FindFriendHeadView.OnSearchListener,
        SearchFriendHeadView.OnEachWordSearchListener,
        SearchFriendHeadView.OnFocusListener, SearchFriendHeadView.OnDeleteClickListener {

    /**
     * Used only for the one-second retries of searchRunnable; removeCallbacks before each
     * postDelayed keeps at most one retry pending on it.
     */
    private static final Handler HANDLER = new Handler();
    private ListView searchList;
    private ListView historyList;
    /**
     * Backs accoAdapter; a successful search swaps in the server's list, load-more appends to it,
     * and its size is the start offset of the next page.
     */
    private ArrayList<AccoModel> accoList = null;
    private TextView emptyView;
    private CellAdapter<AccoModel> accoAdapter;
    private CellAdapter<String> historyAdapter;
    /**
     * Reset to true by every new search and by clearResults, and cleared once accoList holds at
     * least total items.
     */
    private boolean canLoadMore = true;
    /**
     * Stored by search even when empty; searchRunnable and loadMore read it when they run, so the
     * most recent text is what gets requested.
     */
    private String keyword = "";

    private ImageButton backButton;
    private TextView cancelButton;
    private AudioSearchAccoHeadView headView;
    private AudioAccoRecListView recList;

    private CollapsibleActionView historyStore;
    /**
     * Set just before a request is sent and cleared at the start of every callback, so overlapping
     * requests are deferred or skipped.
     */
    private boolean loading = false;
    /**
     * Server-reported result count from the latest response, starting at -1.
     */
    private int total = -1;

    public AudioAccoSearchListView(Context context) {
        super(context);
    }

    public AudioAccoSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageHide() {
        // All view fields and adapters are assigned here; the other methods dereference them, so
        // this must run before any of them.
        super.onPageHide();
        setContentView(R.layout.audio_acco_search);
        recList = (AudioAccoRecListView) findViewById(R.id.audio_acco_rec_list_view);
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(com.cyvozo.gift.R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        headView = (AudioSearchAccoHeadView) findViewById(R.id.head_view);
        headView.setOnSearchListener(this);
        headView.setEachWordSearchListener(this);
        headView.setOnFoucsChangeListener(this);
        headView.setOnSearchDeleteButtonClick(this);
        headView.setHint(ResUtils.getString(R.string.acco_main_search_hint));
        searchList = (ListView) findViewById(R.id.lv_acco_search);
        searchList.setOnScrollListener(this);
        emptyView = (TextView) findViewById(R.id.txt_search_empty);
        accoAdapter = new CellAdapter<>(AudioAccoSearchCell.class);
        searchList.setAdapter(accoAdapter);
        // An empty list is handed to the adapter so that loadMore's offset starts at 0.
        accoList = new ArrayList<>();
        accoAdapter.setData(accoList);
        historyList = (ListView) findViewById(R.id.lv_acco_history);
        historyList.setOnItemClickListener(this);
        historyAdapter = new CellAdapter<>(AudioSearchHistoryCell.class);
        historyList.setAdapter(historyAdapter);
        historyStore = new CollapsibleActionView("acc.search.history");
        canLoadMore = true;
        showRecList();
        recList.onPageHide();
        recList.onPageShow();
    }

    /**
     * Replaces this view as the listener on both buttons, so onClick's back handling no longer
     * runs for them; valid only after onPageHide.
     */
    public void setClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    private void showRecList() {
        recList.setVisibility(VISIBLE);
        searchList.setVisibility(INVISIBLE);
        historyList.setVisibility(INVISIBLE);
        emptyView.setVisibility(GONE);
    }

    /**
     * Leaves emptyView untouched, so an earlier empty or failure message stays until the next
     * search callback changes it.
     */
    private void showSearchList() {
        recList.setVisibility(INVISIBLE);
        searchList.setVisibility(VISIBLE);
        historyList.setVisibility(INVISIBLE);
    }

    /**
     * The history list is shown only when the store returns a non-empty list; with no history the
     * whole area stays blank.
     */
    private void showHistory() {
        recList.setVisibility(INVISIBLE);
        searchList.setVisibility(INVISIBLE);
        emptyView.setVisibility(GONE);
        ArrayList<String> history = historyStore.cancelAll();
        if (history != null && history.size() > 0) {
            historyAdapter.setData(history);
            historyList.setVisibility(VISIBLE);
        }
    }

    /**
     * The next page starts at the current list size: after a first page of 15 items the request is
     * start=15, count=15.
     */
    private void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        requestSearch(loadMoreCallback, keyword, accoList.size(), 15);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; the cast requires the hosting context to be a
        // CyvoZoBaseActivity.
        if (v.getId() == R.id.back) {
            ((CyvoZoBaseActivity) getContext()).onBackPressed();
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a history entry fills the header, searches and records the entry again, then
        // hides the keyboard 500 ms later.
        String item = historyAdapter.getItem(position);
        if (TextUtils.isEmpty(item)) {
            return;
        }
        headView.setText(item);
        search(item, true);
        postDelayed(() -> KeyboardUtils.hideSoftInput((Activity) getContext(),
                AudioAccoSearchListView.this.getWindowToken()), 500);
    }

    /**
     * Runs for every touch passing through this view: the keyboard is hidden when the touch is
     * outside the header, and focus is cleared from the header's text field on every touch, even
     * inside it; the touch itself is never consumed here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (!CommonUiUtils.isTouchInView(ev, headView)) {
                KeyboardUtils.hideSoftInput((Activity) getContext(), getWindowToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        headView.clearSearchFocus();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling stops with the last row visible: with 15 rows, last
        // visible position 14 equals getCount() - 1.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                view.getLastVisiblePosition() == view.getCount() - 1 &&
                canLoadMore) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Sends start and count as decimal strings and executes the request at once; the callback
     * receives the response parsed into an AccompanyListModel.
     */
    public static void requestSearch(ResponseCallback<DataResponse<AccompanyListModel>> callback,
                                     String keyword, int start, int num) {
        RequestAccompanySearchParam param = new RequestAccompanySearchParam();
        param.keyword = keyword;
        param.start = String.valueOf(start);
        param.count = String.valueOf(num);
        HttpRequests.request(param, new DataResponse(AccompanyListModel.class), callback, (byte) 0).execute();
    }

    /**
     * Compares against the field total, not the argument: with total 20, a first page of 15 keeps
     * paging on, and after 5 more rows 20 >= 20 turns it off.
     */
    private void updateCanLoadMore(int total) {
        if (accoList.size() >= this.total) {
            canLoadMore = false;
        }
    }

    private void search(String keyword, boolean saveHistory) {
        this.keyword = keyword;
        // The keyword is saved before this check, so an empty search still overwrites it.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // While a request is in flight, the search is deferred by one second, replacing any
        // earlier deferred run; history is still recorded now, and searchRunnable itself shows the
        // result list later.
        if (loading) {
            HANDLER.removeCallbacks(searchRunnable);
            HANDLER.postDelayed(searchRunnable, 1000);
            if (saveHistory) {
                historyStore.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this.keyword);
            }
            return;
        }
        if (saveHistory) {
            historyStore.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this.keyword);
        }
        // Posted rather than run directly, and reads keyword only when it executes.
        post(searchRunnable);
        showSearchList();
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    /**
     * Empties the list in place so the adapter, which holds the same list, shows nothing, and
     * re-enables paging.
     */
    private void clearResults() {
        if (accoList != null) {
            accoList.clear();
        }
        accoAdapter.notifyDataSetChanged();
        canLoadMore = true;
    }

    /**
     * 上拉加载数据
     */
    private ResponseCallback<DataResponse<AccompanyListModel>> loadMoreCallback = new ResponseCallback<DataResponse<AccompanyListModel>>() {
        @Override
        public void onSuccess(DataResponse<AccompanyListModel> resp) {
            // Cleared first so every outcome unlocks further requests; on failure or null data the
            // list and canLoadMore are left unchanged, so the next idle scroll at the bottom
            // retries.
            loading = false;
            if (resp == null || !resp.success) {
                return;
            }
            AccompanyListModel data = resp.getData();
            if (data == null) {
                return;
            }

            total = data.total;
            if (CollectionUtils.isEmpty(data.results)) {
                updateCanLoadMore(total);
                return;
            }
            accoList.addAll(data.results);
            accoAdapter.notifyDataSetChanged();
            updateCanLoadMore(total);
        }

        @Override
        public void onFail(int error, String msg) {
            // Only unlocks; existing results stay as they are.
            loading = false;
        }
    };

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Keeps rescheduling itself one second later until the current request finishes.
            if (loading) {
                HANDLER.removeCallbacks(this);
                HANDLER.postDelayed(this, 1000);
                return;
            }
            enableLoadMore();
            recList.setVisibility(View.INVISIBLE);
            searchList.setVisibility(VISIBLE);
            loading = true;
            requestSearch(searchCallback, keyword, 0, 15);
        }
    };

    @Override
    public void onSearch(String keyword) {
        search(keyword, true);
    }

    @Override
    public void onFocus() {
        showHistory();
    }

    @Override
    public void onEachWordSearch(String keyword) {
        search(keyword, false);
    }

    @Override
    public void onDeleteClick() {
        showRecList();
    }

    /**
     * 伴唱搜索
     */
    @HttpAnnotations.HttpApi(path = "App/api/accompany/search", builder = InkeDefaultURLBuilder.class)
    static class RequestAccompanySearchParam extends ParamEntity {
        /**
         * Request parameters; start and count are numeric offsets carried as strings.
         */
        public String keyword;
        public String start;
        public String count;
    }

    /**
     * 伴唱搜索回调
     */
    private ResponseCallback<DataResponse<AccompanyListModel>> searchCallback = new ResponseCallback<DataResponse<AccompanyListModel>>() {
        @Override
        public void onSuccess(DataResponse<AccompanyListModel> resp) {
            // Cleared first so later searches and page loads are not blocked, whatever the
            // response holds.
            loading = false;
            if (resp == null || !resp.success) {
                emptyView.setText(R.string.audio_acco_search_fail);
                emptyView.setVisibility(View.VISIBLE);
                clearResults();
                return;
            }
            AccompanyListModel data = resp.getData();
            // Null data clears the results without showing any message.
            if (data == null) {
                clearResults();
                return;
            }

            total = data.total;
            if (CollectionUtils.isEmpty(data.results)) {
                clearResults();
                updateCanLoadMore(total);
                emptyView.setText(R.string.audio_acco_search_empty);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }

            emptyView.setVisibility(View.GONE);

            // The reference is swapped and given to the adapter, so later loadMore calls append to
            // the server's list and use its size as the offset.
            accoList = data.results;
            accoAdapter.setData(accoList);
            updateCanLoadMore(total);
        }

        @Override
        public void onFail(int error, String msg) {
            loading = false;
            emptyView.setText(R.string.audio_acco_search_fail);
            emptyView.setVisibility(View.VISIBLE);
            clearResults();
        }
    };
}
