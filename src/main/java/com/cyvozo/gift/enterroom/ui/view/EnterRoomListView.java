/*
 * Shows the enter-room list in a height-capped RecyclerView and ties touches on it to the pop-up's
 * dismiss timer. The constructor hands the model's list to the adapter once, and refreshList then
 * redraws the list and scrolls to its last entry.
 */
package com.cyvozo.gift.enterroom.ui.view;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.EnterRoomListContract;
import com.cyvozo.gift.R;
import com.cyvozo.gift.enterroom.CreaterEnterRoomPopUp;
import com.cyvozo.gift.enterroom.ui.adapter.EnterRoomListAdapter;
import com.cyvozo.gift.enterroom.ui.widget.RecycleWithMaxHeight;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

public class EnterRoomListView
extends CustomBaseViewLinear
implements EnterRoomListContract.Display {
    private RecycleWithMaxHeight recyclerView;
    private EnterRoomListAdapter adapter;
    private CreaterEnterRoomPopUp popUp;
    private EnterRoomListContract.Model dataSource;
    @Override
    public int getLayoutId() {
        return R.layout.layout_enterroom_list;
    }

    public EnterRoomListView(Context context, EnterRoomListContract.Model dataSource, CreaterEnterRoomPopUp popUp) {
        super(context);
        this.dataSource = dataSource;
        this.popUp = popUp;
        // bindDataSource uses adapter, which is created in initViews(). That must
        // have run by now, and dataSource must be non-null here.
        this.bindDataSource();
    }

    @Override
    public void initViews() {
        this.recyclerView = (RecycleWithMaxHeight) this.findViewById(R.id.lv_enterrrom);
        this.adapter = new EnterRoomListAdapter(this.getContext());
        this.recyclerView.setAdapter(this.adapter);
        // Fling velocity is scaled down; for example, a vertical fling of 2000 px/s becomes 1400.
        this.recyclerView.setFlingSpeedY(0.7);
        this.recyclerView.setHasFixedSize(true);
        // Replaces the widget's default cap, which comes from the 150dp dimension resource, with
        // 134.5dp converted to pixels.
        this.recyclerView.setMaxHeight(DisplayUnits.dpToPx(this.getContext(), 134.5f));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Change animations finish at once, so notifyDataSetChanged redraws rows without a
        // crossfade; this relies on the default item animator being present.
        this.recyclerView.getItemAnimator().setChangeDuration(0L);
    }

    @Override
    public void refreshList() {
        // Before initViews has created the adapter, refreshList does nothing at all.
        if (this.adapter == null) return;
        this.adapter.notifyDataSetChanged();
        if (this.dataSource == null) return;
        // A count of 0 or less skips scrolling; a count of 5 scrolls to index 4.
        if (this.dataSource.getCount() <= 0) return;
        // keep the newest entry visible
        this.recyclerView.scrollToPosition(this.dataSource.getCount() - 1);
    }

    private void bindDataSource() {
        // The list is set only here, so later refreshes only notify the adapter and never hand it
        // a new list.
        this.adapter.setItems(this.dataSource.getList());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Action 1 (up) calls popUp.scheduleDismiss() and action 0 (down) calls
        // popUp.cancelDismiss(). Other actions do neither, and every event is still dispatched normally.
        if (motionEvent.getAction() == 1 && this.popUp != null) {
            this.popUp.scheduleDismiss();
        } else if (motionEvent.getAction() == 0 && this.popUp != null) {
            this.popUp.cancelDismiss();
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
