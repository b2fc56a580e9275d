/*
 * Recommendation grid at the top of the home screen that loads up to six live rooms through
 * HomeRecommendPresenter and reloads 10 seconds after each successful result. Setup is lazy:
 * initOnce inflates the layout, reads the tag id and title from the view parameters, builds a
 * three-column grid and creates the presenter, on the first onPageHide or refresh. Presenter
 * callbacks fill the liveModels list that the adapter holds, announce visibility over EventBus,
 * restart the timer and send a show-tracking event. Load failure, clearPending and detach each
 * cancel the timer.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.DisplayUtil;
import com.galleza.lovepiggy.EventBus;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.MainThreadScheduler;
import rx.Observable;
import com.galleza.lovepiggy.HomeRecommendPresenter;
import com.galleza.lovepiggy.IHomeRecommendView;
import com.galleza.lovepiggy.RecommendVisibilityEvent;
import rx.Subscriber;
import rx.Subscription;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomePastViewHeadAdapter;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHomeRecommendShow;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 首页顶部推荐，展示后每10秒重新加载一次
 */
public class HomeHeadRecommendView extends CyvoZoBaseView implements IHomeRecommendView {

    private RecyclerView recyclerView = null;

    private HomePastViewHeadAdapter adapter = null;

    private SafeGridLayoutManager layoutManager;

    /**
     * The same instance is handed to the adapter in initRecyclerView, so onLiveListLoaded changes
     * it in place and then notifies the adapter.
     */
    private LinkedList<LiveModel> liveModels = new LinkedList<>();

    /**
     * Stays 0 unless the view parameters supply an index; tag 0 hides the view on empty or failed
     * loads.
     */
    private int tagId = 0;
    private String tagName = "";
    private HomeRecommendPresenter recommendLoader;

    private Subscription timerSubscription;

    public HomeHeadRecommendView(Context context) {
        super(context);
    }

    public HomeHeadRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        initOnce();
    }

    private void initOnce() {
        // recommendLoader serves as the already-initialised flag and is assigned last, in
        // initLoader.
        if (recommendLoader != null) {
            return;
        }
        // The layout is inflated and the loader is created here once, so loadData and refreshView
        // rely on this having run first.
        setContentView(R.layout.layout_home_past);

        ViewParam viewParam = getViewParam();
        if (viewParam != null) {
            tagId = viewParam.index;
            tagName = viewParam.title;
        }
        initRecyclerView();
        initLoader();
    }

    private void initRecyclerView() {
        // 初始化RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_past);
        // 是否启用对高度的测量
        recyclerView.setHasFixedSize(true);
        // 添加item之间的分割线为0.5个dp
        int paddingOffset = DisplayUtil.dpToPx(getContext(), 0.5f);
        recyclerView.addItemDecoration(new HomeHeadRecommendViewDecoration(
            getContext(), paddingOffset, 0, false, true,
            getContext().getResources().getColor(R.color.transparent)));

        // Three columns; spanSizeOf uses the adapter's getItemType value directly as the number of
        // columns a position spans.
        layoutManager = new SafeGridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSizeOf(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomePastViewHeadAdapter(getContext(), "", "");
        adapter.setHasStableIds(true);
        adapter.setItems(liveModels);
        recyclerView.setAdapter(adapter);
    }

    private void initLoader() {
        recommendLoader = new HomeRecommendPresenter(this);
    }

    @Override
    public void refresh() {
        super.refresh();
        initOnce();
        // Asks for 6 items for this tag, with the remaining two arguments passed as 0.
        recommendLoader.loadLiveList(6, tagId, 0, 0);
    }

    @Override
    public void onLiveListLoaded(ArrayList<LiveModel> datas, boolean isCache) {
        IKLog.e("HomeHeadRecommendView refreshView:tagId=" + tagId + "-size = " + (ListUtils.isEmpty(datas) ? "0" : datas.size()));

        // Only tag 0 hides on an empty result, by stopping the timer and posting a hidden event;
        // other tags fall through and show three placeholders from limitItems.
        if (tagId == 0 && ListUtils.isEmpty(datas)) {
            cancelTimer();
            EventBus.getDefault().post(new RecommendVisibilityEvent(false));
            return;
        }

        liveModels.clear();
        // addAll copies the elements, so the adapter's list does not share storage with a subList
        // view that limitItems may return.
        liveModels.addAll(limitItems(datas));

        IKLog.e("HomeHeadRecommendView refreshView: count = " + adapter.getItemCount());

        adapter.notifyDataSetChanged();

        setVisibility(VISIBLE);
        EventBus.getDefault().post(new RecommendVisibilityEvent(true));
        // Each successful load schedules the next one, so reloads repeat every 10 s until the
        // timer is cancelled.
        startTimer();

        // datas is the same list that limitItems may have padded, so with 4 or 5 results it
        // already holds 6 entries here.
        trackShow(datas);
    }

    private void trackShow(ArrayList<LiveModel> datas) {
        if (ListUtils.isEmpty(datas)) {
            return;
        }

        List<LiveModel> shownDatas = datas;
        int size = datas.size();
        // Caps tracking at six positions; pos is 1-based, and a skipped null entry leaves a gap,
        // so a null at index 1 yields positions "1" and "3".
        if (size > 6) {
            shownDatas = datas.subList(0, 6);
            size = 6;
        }

        TrackHomeRecommendShow track = new TrackHomeRecommendShow();
        List<TrackHomeRecommendShow.Info> infos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            LiveModel model = shownDatas.get(i);
            if (null == model || null == model.creator) {
                IKLog.d("HomeHeadRecommendView uploadShowTrack null == model  || null == model.creator");
                continue;
            }
            TrackHomeRecommendShow.Info info = new TrackHomeRecommendShow.Info();
            info.live_id = model.id;
            info.live_uid = "" + model.creator.id;
            info.pos = "" + (i + 1);
            info.start = model.start;
            info.end = model.end;
            info.stime = model.stime;
            info.etime = model.etime;
            info.room_title = model.room_title;
            info.tagid = "" + tagId;
            info.tag_name = tagName;

            infos.add(info);
        }
        track.infos = infos;

        Trackers.getInstance().sendTrackData(track);
    }

    @Override
    public void onLoadFailed() {
        cancelTimer();
        // 推荐页时通知隐藏顶部推荐
        if (tagId == 0) {
            EventBus.getDefault().post(new RecommendVisibilityEvent(false));
        }
    }

    @Override
    public void clearPending() {
        super.clearPending();
        cancelTimer();
    }

    /**
     * 最多显示6个，4或5个时补足到6个，为空时显示3个占位
     */
    private List<LiveModel> limitItems(ArrayList<LiveModel> datas) {
        // Worked cases: empty gives a new list of three placeholders; sizes 1 to 3 and 6 pass
        // through; 4 gets two placeholders and 5 gets one, both reaching 6; 9 returns a view of
        // the first six. The padding is appended to the caller's own list.
        int size;
        if (ListUtils.isEmpty(datas)) {
            datas = new ArrayList<>();
            datas.add(new LiveModel(true));
            datas.add(new LiveModel(true));
            datas.add(new LiveModel(true));
            return datas;
        }
        size = datas.size();
        if (size <= 3) {
            return datas;
        }
        if (size <= 4) {
            datas.add(new LiveModel(true));
            datas.add(new LiveModel(true));
            return datas;
        }
        if (size <= 5) {
            datas.add(new LiveModel(true));
            return datas;
        }
        if (size <= 6) {
            return datas;
        }

        return datas.subList(0, 6);
    }

    private int spanSizeOf(int position) {
        // Before initRecyclerView assigns the adapter, every position spans one column.
        if (adapter == null) {
            return 1;
        }
        return adapter.getItemType(position);
    }

    public void startTimer() {
        //先取消上一次sub，保证只有一个sub
        cancelTimer();
        //10s后重新加载
        timerSubscription = Observable.timer(10, TimeUnit.SECONDS)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(new Subscriber<Long>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Long l) {
                    onTick(l);
                }

                public void onTick(Long tick) {
                    refresh();
                }
            });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pending reload once the view is detached, so refresh is not called on a view
        // that is off screen.
        cancelTimer();
    }

    public void cancelTimer() {
        unsubscribeTimer();
    }

    private void unsubscribeTimer() {
        // A timer that has already fired counts as unsubscribed and is left as it is; the field is
        // cleared only after an explicit unsubscribe.
        if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    @Override
    public void onTagsLoaded(ArrayList<HomeRecommendTagModel> datas) {

    }
}
