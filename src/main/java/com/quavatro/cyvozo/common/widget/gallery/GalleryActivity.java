/*
 * Shows the device's media in a three-column grid, lets the user pick items, and hands the picks
 * back to whoever opened it. Loading runs on the computation scheduler, and each item the loader
 * reports through onItemLoaded goes through addData. addData appends it to the adapter on the main
 * thread, and also to the shared SelectionHolder list when that list already holds items. Tapping
 * a cell opens a preview screen with request code 200 and shares the full list through
 * SelectionHolder; the preview's result code 100 refreshes the picks here and 101 ends the picker.
 * The complete button returns the adapter's picks, either as result 101 or as a SelectionEvent on
 * the EventBus, depending on an intent extra.
 */
package com.quavatro.cyvozo.common.widget.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import rx.functions.Action1;
import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.EventBus;
import com.galleza.lovepiggy.Func1;
import com.galleza.lovepiggy.GalleryMediaLoader;
import rx.Observable;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.Schedulers;
import com.galleza.lovepiggy.SelectionHolder;
import com.galleza.lovepiggy.StringUtils;
import rx.Subscription;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.cyvozo.business.room.ui.bean.CommonShowParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择器
 */
public class GalleryActivity extends CyvoZoBaseActivity implements
        View.OnClickListener, GalleryAdapter.OnItemClickListener, GalleryMediaLoader.OnItemLoadedListener {
    private static final String TAG = "GalleryActivity";
    /**
     * Backing list handed to the adapter in onCreate; onActivityResult later refills it in place
     * or reassigns it from its background step.
     */
    private List<GalleryMediaItem> mediaItems = new ArrayList<>();
    /**
     * Passed to the adapter through setSelectedVideoCount and to the preview screen as
     * param.count; nothing here changes it after onCreate.
     */
    private int maxSelectCount = 0;

    private TextView cancelButton;
    private TextView completeButton;
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    private SafeGridLayoutManager layoutManager;
    private GalleryMediaLoader mediaPresenter;
    /**
     * Collects each Rx subscription this screen starts so finish and onDestroy can unsubscribe
     * them together.
     */
    private RetryHelper retryHelper = new RetryHelper();

    private boolean showVideo = true;

    /**
     * Posted on the EventBus instead of an activity result when useEvent is set; token carries the
     * caller's extra.token value back unchanged.
     */
    public static class SelectionEvent {
        public List<GalleryMediaItem> items;
        public int token;

        public SelectionEvent(List<GalleryMediaItem> items, int token) {
            this.items = items;
            this.token = token;
        }
    }

    /**
     * When true, picks leave through SelectionEvent instead of setResult, both from the complete
     * button and when the preview returns 101.
     */
    private boolean useEvent = false;
    private int token = 0;
    private int pendingIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            // "select_image_num" counts the items the caller already holds (they share the nine-item
            // limit). Missing extras give 0 of them, video shown, result mode, and token 0.
            maxSelectCount = intent.getIntExtra("select_image_num", 0);
            showVideo = intent.getBooleanExtra("extra.show.video", true);
            useEvent = intent.getBooleanExtra("extra.use.event", false);
            token = intent.getIntExtra("extra.token", 0);
        }

        // Three columns; Decoration's position % 3 arithmetic relies on this count.
        layoutManager = new SafeGridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        adapter = new GalleryAdapter(this);
        adapter.setSelectedVideoCount(maxSelectCount);
        adapter.setItems(mediaItems);
        // With no animator, adapter inserts and notifyDataSetChanged redraw cells without
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new Decoration(adapter, this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        mediaPresenter = new GalleryMediaLoader();
        mediaPresenter.setListener(this);
        // The screen slides in from the right; playExitAnimation reverses this.
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
        // Runs last so the adapter and the loader's listener exist before any item can arrive.
        subscribeData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        completeButton = (TextView) findViewById(R.id.tv_complete);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        cancelButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    protected void playExitAnimation() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickGuard reports as too quick are dropped before any action.
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel finishes with no result set and no event posted.
                finish();
                break;
            case R.id.tv_complete:
                if (useEvent) {
                    EventBus.getDefault().post(new SelectionEvent(adapter.getMediaItems(), token));
                } else {
                    Intent intent = new Intent();
                    CommonShowParam param = new CommonShowParam();
                    param.selectedMediaItems = adapter.getMediaItems();
                    intent.putExtra("select_data", param);
                    // 101 is also the code the preview's final result is passed through with, so
                    // the caller sees one code either way.
                    setResult(101, intent);
                }
                finish();
                break;
        }
    }

    private void subscribeData() {
        // This bare subscribe discards the list loadImages returns; new items reach the adapter
        // only through onItemLoaded and addData.
        retryHelper.add(createMediaObservable().subscribe());
        if (showVideo) {
            retryHelper.add(fetchAllMedia().subscribe());
        }
    }

    @Override
    public void onItemLoaded(GalleryMediaItem mediaItem) {
        // Index -1 means append at the end.
        addData(mediaItem, -1);
        IKLog.i(TAG, "onImageFind = " + mediaItem.picUrl + " Date = " + mediaItem.date);
    }

    /**
     * observeOn moves the adapter work onto the main thread, whatever thread calls this. Any index
     * other than -1 inserts into the adapter, and into the shared list only when that list is
     * longer than index: with five shared items, index 3 inserts and index 5 does not.
     */
    private void addData(final GalleryMediaItem mediaItem, final int index) {
        if (mediaItem == null) {
            return;
        }

        Subscription subs = Observable.just(mediaItem)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<GalleryMediaItem>() {
                    @Override
                    public void call(GalleryMediaItem item) {
                        if (index == -1) {
                            adapter.add(item);
                            // Appends to the shared list only when it already holds items, so
                            // items loaded while it is in use also appear in onActivityResult's
                            // refill.
                            if (!CollectionUtils.isEmpty(SelectionHolder.getInstance().getList(false))) {
                                SelectionHolder.getInstance().getList(false).add(item);
                            }
                        } else {
                            adapter.add(item, index);
                            List<GalleryMediaItem> items = SelectionHolder.getInstance().getList(false);
                            if (!CollectionUtils.isEmpty(items) && items.size() > index) {
                                items.add(index, item);
                            }
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("GalleryActivity-->addData"));
        // Tracked so that a main-thread post still pending is unsubscribed when the screen tears
        // down.
        retryHelper.add(subs);
    }

    private Observable<List<GalleryMediaItem>> fetchAllMedia() {
        return Observable.empty();
    }

    /**
     * loadImages() is called on the computation scheduler, not the main thread.
     */
    private Observable<List<GalleryMediaItem>> createMediaObservable() {
        return Observable.just(mediaPresenter)
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<Object, Observable<List<GalleryMediaItem>>>() {
                    @Override
                    public Observable<List<GalleryMediaItem>> call(Object o) {
                        return loadMedia((GalleryMediaLoader) o);
                    }

                    public Observable<List<GalleryMediaItem>> loadMedia(GalleryMediaLoader o) {
                        return Observable.just(o.loadImages());
                    }
                });
    }

    @Override
    public void finish() {
        // Cancels the loader before the shared list, adapter and subscriptions are released.
        if (null != mediaPresenter) {
            mediaPresenter.cancel();
        }
        // Empties the list shared with the preview, so a later picker starts without stale items.
        SelectionHolder.getInstance().clear();
        if (null != adapter) {
            adapter.release();
        }
        if (null != retryHelper) {
            retryHelper.unsubscribe();
        }
        super.finish();
        // overridePendingTransition must come right after super.finish to replace the default exit
        // transition.
        playExitAnimation();
    }

    /**
     * Request code for the preview screen; onActivityResult ignores other codes.
     */
    private static final int reqCode = 200;

    /**
     * The full item list travels through SelectionHolder rather than the intent, while the current
     * picks travel in the parcel; type carries the tapped position.
     */
    @Override
    public void onItemClick(int position, GalleryMediaItem item) {
        if (item == null || adapter == null) return;
        CommonShowParam param = new CommonShowParam();
        param.from = "from_choice";
        param.type = position;
        param.count = maxSelectCount;
        SelectionHolder.getInstance().setItems(adapter.getItems());
        param.selectedMediaItems = adapter.getMediaItems();
        DMGT.startCommonShow(this, param, reqCode);
    }

    /**
     * A count of 0 or below shows the plain label and disables complete. Otherwise, for example, 3
     * picks puts 3 into issue_choice_complete and enables the button.
     */
    @Override
    public void onSelectionChanged(int count) {
        if (count <= 0) {
            completeButton.setText(StringUtils.getString(R.string.inke_complete));
            completeButton.setEnabled(false);
        } else {
            completeButton.setText(StringUtils.getString(R.string.issue_choice_complete, count));
            completeButton.setEnabled(true);
        }
    }

    /**
     * Spaces the grid cells in multiples of 0.5dp and treats each cell's column as its adapter
     * position modulo 3.
     */
    protected static class Decoration extends RecyclerView.ItemDecoration {
        private GalleryAdapter adapter;
        private int spacing;

        Decoration(GalleryAdapter adapter, Context context) {
            spacing = DisplayUtils.dp2px(context, 0.5f);
            this.adapter = adapter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (adapter == null) {
                return;
            }

            int position = parent.getChildAdapterPosition(view);
            // Views with no valid adapter position, such as NO_POSITION, get no offsets.
            if (position >= 0 && position < adapter.getItemCount()) {
                // Each column gives up 2s of width in total (left 0+2s, middle s+s, right 2s+0),
                // so the three cells stay equal in width, and both gaps beside the middle column
                // come to 3s.
                switch (position % 3) {
                    case 0:
                        outRect.left = 0;
                        outRect.right = spacing * 2;
                        break;
                    case 1:
                        outRect.right = outRect.left = spacing;
                        break;
                    case 2:
                        outRect.left = spacing * 2;
                        outRect.right = 0;
                        break;
                }
                // 2s above and below each cell gives a 4s gap between rows and 2s at the grid's
                // outer edges.
                outRect.bottom = outRect.top = spacing * 2;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 100 updates the picks and keeps the picker open; 101 ends it.
        if (requestCode == reqCode) {
            if (resultCode == 100) {
                if (data == null) return;
                CommonShowParam param = data.getParcelableExtra("select_data");
                if (param == null) return;
                List<GalleryMediaItem> selected = param.selectedMediaItems;
                if (selected == null) return;
                // A non-empty shared list replaces the grid's contents, so items added while
                // previewing show up, and the returned picks are applied without recomputing
                // flags.
                List<GalleryMediaItem> pages = SelectionHolder.getInstance().getList(false);
                if (!CollectionUtils.isEmpty(pages)) {
                    mediaItems.clear();
                    mediaItems.addAll(pages);
                    adapter.setMediaItems(selected);
                    adapter.setItems(mediaItems);
                    onSelectionChanged(selected.size());
                    adapter.notifyDataSetChanged();
                    return;
                }

                // Otherwise each item's isSelected flag is recomputed on the io scheduler from
                // selected.contains, which relies on the items' equals. The main-thread step then
                // applies the picks and the button label.
                Subscription subscription = Observable.just(mediaItems)
                        .observeOn(Schedulers.io())
                        .map(new Func1<Object, List<GalleryMediaItem>>() {
                            @Override
                            public List<GalleryMediaItem> call(Object o) {
                                return filter((List<GalleryMediaItem>) o);
                            }

                            public List<GalleryMediaItem> filter(List<GalleryMediaItem> o) {
                                // An empty grid maps to null, which updateList ignores, so the
                                // selection stays as it was.
                                if (CollectionUtils.isEmpty(o)) {
                                    return null;
                                }
                                for (GalleryMediaItem item : o) {
                                    if (item == null) {
                                        continue;
                                    }
                                    item.isSelected = selected.contains(item);
                                }
                                return o;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<List<GalleryMediaItem>>() {
                    @Override
                    public void call(List<GalleryMediaItem> o) {
                        updateList(o);
                    }

                    public void updateList(List<GalleryMediaItem> o) {
                        if (CollectionUtils.isEmpty(o)) {
                            return;
                        }
                        adapter.setMediaItems(selected);
                        onSelectionChanged(selected.size());
                        // filter returns the list it was given, so mediaItems keeps referring to
                        // the same list object.
                        mediaItems = o;
                        adapter.notifyDataSetChanged();
                    }
                })
                        .subscribe(new DefaultSubscriber("GalleryActivity-->onActivityResult"));
                retryHelper.add(subscription);
            } else if (resultCode == 101) {
                if (useEvent) {
                    CommonShowParam param = data.getParcelableExtra("select_data");
                    if (param == null) return;
                    List<GalleryMediaItem> selected = param.selectedMediaItems;
                    if (selected == null) return;
                    EventBus.getDefault().post(new SelectionEvent(param.selectedMediaItems, token));
                } else {
                    // The preview's intent is passed through unchanged as this screen's result.
                    setResult(101, data);
                }
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (null != adapter) {
            adapter.release();
        }
        if (null != retryHelper) {
            retryHelper.unsubscribe();
        }
        super.onDestroy();
    }
}
