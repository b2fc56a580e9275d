/*
 * Shows pop-up chat bubbles in two stacked slots. The first message fills the up slot without
 * animation. Each later message fills the other slot and animates in while the old slot animates
 * out. Horizontal swipes are consumed, and a rightward swipe calls the dismiss listener. Tapping a
 * bubble checks chat permission first, then opens either the newcomer list dialog or the sender's
 * user info, with click tracking.
 */
package com.quavatro.cyvozo.room.msg.ui.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.ImageUrlUtils;
import com.galleza.lovepiggy.NewcomerListEvent;
import com.galleza.lovepiggy.ChatPermission;
import com.galleza.lovepiggy.UserSession;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.dialog.NewcomerListDialog;
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAdorableSquareClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRoomMsgClick;
import com.quavatro.cyvozo.room.msg.model.IMRoomPopMsg;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * 直播间内IM气泡容器
 */

public class RoomMsgContentView extends LinearLayout {
    /**
     * Used for inflating, for permission messages and for the newcomer dialog, which needs an
     * Activity.
     */
    Context context;
    /**
     * Called on a rightward swipe, when an invalid message is bound, and after opening a user's
     * info. It can be null.
     */
    OnDismissListener dismissListener;
    /**
     * The delegated constructor sets dismissListener to null, so the listener has to be assigned
     * after the this(...) call.
     */
    public RoomMsgContentView(Context context, OnDismissListener dismissListener) {
        this(context, (AttributeSet) null);
        this.dismissListener = dismissListener;
    }

    public RoomMsgContentView(Context context) {
        this(context, (AttributeSet) null);
    }

    public RoomMsgContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dismissListener = null;
        initViews();
    }

    /**
     * The two bubble slots swap between incoming and outgoing roles on each message after the
     * first.
     */
    MsgItemHolder upHolder;
    MsgItemHolder downHolder;
    boolean firstMessage = true;
    /**
     * When false, the next message goes to the down slot; showMsg flips it after each animated
     * swap.
     */
    boolean alternate = false;

    void initViews(){
        LayoutInflater.from(context).inflate(R.layout.inke_layout_msg_view,this);
        downHolder = new MsgItemHolder(findViewById(R.id.layout_item_down));
        upHolder = new MsgItemHolder(findViewById(R.id.layout_item_up));
        // Only the up slot gets this listener, which hides the whole view after a newcomer click;
        // a newcomer bubble in the down slot leaves the view visible.
        upHolder.setNewcomerClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomMsgContentView.this.setVisibility(GONE);
            }
        });
    }

    /**
     * Screen coordinates of the last ACTION_DOWN, used as the origin for swipe detection.
     */
    private int touchStartX;
    private int touchStartY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchStartX = x;
                this.touchStartY = y;
                break;
            // Example: down at (100,50), then move to (130,60) gives dx 30 and dy 10. The event is
            // consumed, and since dx is positive the dismiss listener is called. A leftward swipe
            // is also consumed but does not dismiss. The listener can fire on every MOVE of one
            // swipe.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int dx = x - this.touchStartX;
                int dy = y - this.touchStartY;
                if (Math.abs(dx) > Math.abs(dy)) {

                    if (dx > 0) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }

                    // Returning true keeps the event from the children, so a swipe does not also
                    // count as a bubble click.
                    return true;
                }
        }

        // DOWN events and taps with no horizontal lead reach the children normally, so clicks
        // still work.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sequence: message 1 goes to up with no animation; message 2 goes to down while up slides
     * out; message 3 goes to up while down slides out, and so on.
     */
    public void showMsg(IMRoomPopMsg roomPopMsg) {
        if (firstMessage) {
            upHolder.bind(roomPopMsg);
            firstMessage = false;
        } else {
            if (alternate) {
                upHolder.bind(roomPopMsg);
                animateIn(upHolder.getView());
                animateOut(downHolder.getView());
            } else {
                downHolder.bind(roomPopMsg);
                animateIn(downHolder.getView());
                animateOut(upHolder.getView());
            }
            alternate = !alternate;

        }
    }

    /**
     * Fades from 0 to 1 and slides from one view height below to its place over 200 ms. Before
     * layout the height is 0, so only the fade shows.
     */
    void animateIn(View view){
        PropertyValuesHolder animatorAlpha = PropertyValuesHolder.ofFloat("alpha",0f,1f);
        PropertyValuesHolder animatorTransfromY = PropertyValuesHolder.ofFloat("translationY",view.getHeight(),0f);

        ObjectAnimator animatorSet = ObjectAnimator.ofPropertyValuesHolder(view,
                animatorAlpha, animatorTransfromY);
        animatorSet.setDuration(200).start();
    }

    /**
     * Fades out and moves up by its own height over 200 ms. The view keeps its layout space and is
     * only transparent.
     */
    void animateOut(View view){
        PropertyValuesHolder animatorAlpha = PropertyValuesHolder.ofFloat("alpha",1f,0f);
        PropertyValuesHolder animatorTransfromY = PropertyValuesHolder.ofFloat("translationY",0f,-view.getHeight());

        ObjectAnimator animatorSet = ObjectAnimator.ofPropertyValuesHolder(view,
                animatorAlpha, animatorTransfromY);
        animatorSet.setDuration(200).start();
    }

    /**
     * One bubble slot: avatar, name and message text inside the given root layout.
     */
    public class MsgItemHolder{
        ViewGroup rootView;
        SimpleDraweeView avatar;
        TextView nameView;
        TextView contentView;
        /**
         * Run after a newcomer bubble is clicked; only set for the up slot.
         */
        View.OnClickListener newcomerClickListener = null;

        MsgItemHolder(ViewGroup rootView){
            this.rootView = rootView;
            this.avatar = rootView.findViewById(R.id.iv_user_ava);
            this.nameView = rootView.findViewById(R.id.tv_user_name);
            this.contentView = rootView.findViewById(R.id.tv_msg_content);
        }

        View getView(){
            return rootView;
        }

        /**
         * A null message, a missing alert or a non-positive userId calls the dismiss listener
         * instead of showing anything.
         */
        void bind(IMRoomPopMsg msg){
            if(msg == null || msg.alert == null || msg.userId<=0){
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                return;
            }

            // Newcomer bubbles use a local icon. Other bubbles load the alert image after turning
            // it into a full URL.
            if (msg.isNewcomerMsg) {
                FrescoHelper.loadResource(avatar, R.drawable.icon_newcomer);
            } else {
                final String portraitUrl = ImageUrlUtils.getFullUrl(msg.alert.image
                );
                FrescoHelper.loadDefault(avatar, portraitUrl, ImageRequest.CacheChoice.DEFAULT);
            }


            nameView.setText(msg.alert.title);
            contentView.setText(msg.alert.body);

            // Replaces the click listener on every bind, so a click always acts on the message
            // shown last.
            rootView.setOnClickListener(v -> onItemClick(msg, v));
        }

        private void onItemClick(IMRoomPopMsg msg, View v) {
            // Without chat permission the bubble shows the bind-phone message and does nothing
            // else.
            if (!ChatPermission.INSTANCE.canChat(UserSession.getInstance().getUid())) {
                ChatPermission.INSTANCE.showMessage(context, context.getResources().getString(R.string.is_bind_phone_chat));
                return;
            }
            if (msg.isNewcomerMsg) {
                // Stays -1 when there is no newcomer info and is passed to the dialog as is.
                int canPickNum = -1;
                NewcomerManager manager = NewcomerManager.INSTANCE;
                if (manager.getNewcomerInfo() != null) {
                    canPickNum = manager.getNewcomerInfo().getCanPickNum();
                    // The count is read before it is reset to 0, so the dialog gets the old value;
                    // the event then reports the change.
                    manager.getNewcomerInfo().setCanPickNum(0);
                    EventCenter.getDefault().post(new NewcomerListEvent(1));
                }
                // The dialog and its tracking only happen when the context is an Activity.
                if (context instanceof Activity) {
                    NewcomerListDialog listDialog = new NewcomerListDialog((Activity) context, canPickNum);
                    listDialog.show();
                    trackAdorableSquareClick();
                }

                if (newcomerClickListener != null) {
                    newcomerClickListener.onClick(rootView);
                }
            } else {
                // Opens the sender's user info with the message's peerType, then dismisses and
                // records the click.
                DMGT.requestUserInfoInternal(context, msg.userId, msg.peerType, false, true);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }

                handleRoomMsgClick(RoomMsgContentView.this);

            }
        }

        public void setNewcomerClickListener(View.OnClickListener newcomerClickListener) {
            this.newcomerClickListener = newcomerClickListener;
        }
    }


    public interface OnDismissListener{
        void onDismiss();
    }

    /**
     * 上报直播间消息点击
     */
    private void trackRoomMsgClick() {
        // Skips tracking when there is no current live.
        if(RoomManager.ins().getCurrentLive()==null)
            return;

        TrackRoomMsgClick research = new TrackRoomMsgClick();
        research.live_id = RoomManager.ins().getCurrentLive().id;
        // Concatenation with an empty string turns show_id into a string.
        research.show_id = ""+RoomManager.ins().getCurrentLive().show_id;
        Trackers.getInstance().sendTrackData(research);
    }

    private void trackAdorableSquareClick() {
        TrackAdorableSquareClick research = new TrackAdorableSquareClick();
        research.type = "2";
        Trackers.getInstance().sendTrackData(research);
    }

    /**
     * 处理消息点击的埋点
     */
    static void handleRoomMsgClick(RoomMsgContentView roomMsgContentView) {
        roomMsgContentView.trackRoomMsgClick();
    }
}
