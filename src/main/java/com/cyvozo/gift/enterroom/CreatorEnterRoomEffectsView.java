/*
 * Extends EnterRoomEffectsView with a popup listing the users who entered the room. Each enter
 * event is added to the popup and, when the popup is open, its position is updated and the list
 * refreshed. A touch-down on the bottom strip, one item high, sends a TrackLiveEnterGolden record
 * for liveId. When the inherited popUpEnabled flag is set, the same touch opens the popup if it
 * holds more than one entry. Lifting the finger in that strip schedules the popup's automatic
 * dismiss.
 */
package com.cyvozo.gift.enterroom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;

import com.galleza.lovepiggy.UserEnterEvent;
import com.cyvozo.gift.R;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveEnterGolden;
import com.quavatro.cyvozo.tracker.Trackers;

public class CreatorEnterRoomEffectsView extends EnterRoomEffectsView {
    /**
     * Created in initViews(); onEnterRoom() uses it without a null check.
     */
    private CreaterEnterRoomPopUp popUp;
    private String liveId;

    public CreatorEnterRoomEffectsView(Context context, String liveId) {
        super(context);
        this.liveId = liveId;
    }

    @Override
    public void initViews() {
        super.initViews();
        popUp = new CreaterEnterRoomPopUp(getContext());
    }

    @Override
    public void onEnterRoom(UserEnterEvent enterRoomInfo) {
        super.onEnterRoom(enterRoomInfo);
        // Every event is stored; the list is only redrawn while the popup is showing.
        popUp.setData(enterRoomInfo);
        if (popUp.isShowing()) {
            updatePopUpPosition();
            popUp.refresh();
        }
    }

    public void showPopUp() {
        // Needs at least two stored events; showPopUpFromTouch() performs the same steps.
        if (popUp != null && popUp.getItemCount() > 1 && !popUp.isShowing()) {
            popUp.showAsDropDown(this, 0, 0, Gravity.BOTTOM);
            updatePopUpPosition();
            popUp.refresh();
        }
    }

    public void showPopUpFromTouch() {
        if (popUp != null && popUp.getItemCount() > 1 && !popUp.isShowing()) {
            popUp.showAsDropDown(this, 0, 0, Gravity.BOTTOM);
            updatePopUpPosition();
            popUp.refresh();
        }
    }

    private void updatePopUpPosition() {
        if (popUp == null) {
            return;
        }
        int maxItem = 5;
        int itemCount = popUp.getItemCount();
        // The height allows at most 5 items: for example, 3 items give 3 * itemHeight +
        // marginBottom, and 8 items are capped at 5 * itemHeight + marginBottom.
        float numberShowItem = itemCount > maxItem ? maxItem : itemCount;

        float itemHeight = getContext().getResources().getDimension(R.dimen.gift_enter_room_effects_item_height);
        float marginBottom = getContext().getResources().getDimension(R.dimen.gift_enter_room_effects_marigin_bottom);
        float showHeight = numberShowItem * itemHeight + marginBottom;

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popUp.setBackgroundDrawable(dw);
        // The negative y offset moves the popup up by the computed height from its drop-down
        // position below this view.
        popUp.update(CreatorEnterRoomEffectsView.this, 0, -(int) showHeight, -1, -2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super.dispatchTouchEvent() is never called, so child views and onTouchEvent() receive no
        // touches from here. For example, with a height of 300 and an item height of 60, touches
        // with y from 240 to 300 fall in the strip.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float touchY = ev.getY();
            // 点击底部Item区域：上报埋点，并在允许时展开popUp
            if (touchY >= getHeight() - getContext().getResources().getDimension(R.dimen.gift_enter_room_effects_item_height)
                    && touchY <= getHeight()) {
                TrackLiveEnterGolden trackData = new TrackLiveEnterGolden();
                trackData.live_id = liveId;
                Trackers.getInstance().sendTrackData(trackData);
                if ((popUpEnabled)) {
                    if (directShow) {
                        showPopUp();
                    } else {
                        showPopUpFromTouch();
                    }
                    // Returning false for ACTION_DOWN tells the parent to send no further events
                    // of that gesture, so ACTION_UP arrives only after a DOWN that returned true
                    // here.
                    return true;
                }
            }

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float touchY = ev.getY();
            if (touchY >= getHeight() - getContext().getResources().getDimension(R.dimen.gift_enter_room_effects_item_height)
                    && touchY <= getHeight()) {
                if (popUp != null) {
                    // Starts the popup's 3000 ms delayed dismiss.
                    popUp.scheduleDismiss();
                }
            }
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
