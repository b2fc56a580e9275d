/*
 * Full-screen swipe-back page listing gift contributors for one live room. start puts the room id,
 * creator id and rank index on the Intent. initView copies the first two into a ViewParam bundle
 * for showView, which builds RoomGiftContributorView into the container. Event bus registration
 * spans onCreate to onDestroy, and StatusEvent posts switch the swipe gesture.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galleza.lovepiggy.ActivityConfig;
import com.galleza.lovepiggy.ActivityLauncher;
import com.galleza.lovepiggy.EventBusHolder;
import com.galleza.lovepiggy.StatusEvent;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.newcontributor.normalcontributor.view.RoomGiftContributorView;

@ActivityConfig(swipeBack = true, fullScreen = true, hideStatusBar = true)
public class GiftNormalContributorActivity extends OnePageSwipebackActivity implements View.OnClickListener {

    /**
     * Reads liveModel.creator.id, so liveModel and its creator must both be non-null.
     */
    public static void start(Context context, LiveModel liveModel, int index) {
        Intent intent = new Intent(context, GiftNormalContributorActivity.class);
        intent.putExtra("live_id", liveModel.id);
        intent.putExtra("creator_id", liveModel.creator.id);
        intent.putExtra("type_rank", index);
        ActivityLauncher.start(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
        if (!EventBusHolder.getDefault().isRegistered(this)) {
            EventBusHolder.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        String liveId = getIntent().getStringExtra("live_id");
        // A missing creator_id reads as 0.
        int creatorId = getIntent().getIntExtra("creator_id", 0);
        ViewParam params = new ViewParam();
        Bundle extra = new Bundle();
        extra.putString("live_id", liveId);
        extra.putInt("creator_id", creatorId);
        params.extras = extra;
        showView(RoomGiftContributorView.class, params);
        // Swipe-back starts disabled, and only a StatusEvent with enabled true turns it back on.
        setGestureEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DMGT.checkRestart(this);
        if (EventBusHolder.getDefault().isRegistered(this)) {
            EventBusHolder.getDefault().unregister(this);
        }
    }

    @Override
    public void showView(Class<?> viewCls, ViewParam viewParam) {
        if (viewCls == null) {
            return;
        }
        // The cast requires viewCls to be RoomGiftContributorView or a subclass, otherwise a
        // ClassCastException is thrown. A null result from the factory returns before anything is
        // added.
        currentView = (RoomGiftContributorView) ViewFactory.createView(GiftNormalContributorActivity.this, viewCls, viewParam);
        if (currentView == null) {
            return;
        }
        // The container id comes from the gift module's R class, not this app's R, so the layout
        // in use must contain that view.
        ViewGroup container = (ViewGroup) findViewById(com.cyvozo.gift.R.id.container);
        container.addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((RoomGiftContributorView) currentView).initDefault();
        currentView.onPageShow();
        // The back listener is attached here, so it exists only after a view has been shown.
        View backView = findViewById(R.id.flBack);
        backView.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation, which mirrors the slide-in set in onCreate.
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.flBack) {
            finish();
        }
    }

    @Override
    public void setGestureEnabled(boolean enable) {
        super.setGestureEnabled(enable);
    }

    /**
     * The event bus calls this on the main thread for each StatusEvent, and null events are
     * ignored.
     */
    public void onEventMainThread(StatusEvent event) {
        if (event == null) {
            return;
        }
        setGestureEnabled(event.enabled);
    }
}
