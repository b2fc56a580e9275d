/*
 * Bottom panel for locking, unlocking or changing a room lock, inflated from dialog_room_lock.
 * initViews finds the items, shows the unlocked layout and measures the panel to get its slide
 * distance. setLiveModel then switches the items to the room's lock state. cancel slides and fades
 * the panel in; cancelAll slides and fades it out, then calls the callback's cancelAll. A tap on
 * an item posts a LockRoomRequestEvent on the default event bus.
 */
package com.quavatro.cyvozo.business.audio.lock.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.BottomContentView;
import com.galleza.lovepiggy.BottomViewCallback;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.event.LockRoomRequestEvent;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.logger.IKLog;

public class AudioRoomLockView extends CustomBaseViewLinear implements BottomContentView, View.OnClickListener {
    private BottomViewCallback callBack;
    /**
     * Measured once in initViews. Both animations move by this many pixels, so the panel travels
     * exactly its own height.
     */
    private int viewHeight;
    private LiveModel liveModel;
    TextView lockCancelView;
    TextView lockView;
    TextView unlockView;
    View lockLineView;
    TextView clockView;
    /**
     * Both sets are built on first use and then reused. Each one keeps the viewHeight it saw when
     * it was built, so a later change to viewHeight has no effect on it.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;


    public AudioRoomLockView(Context paramContext) {
        super(paramContext);
    }

    public AudioRoomLockView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public AudioRoomLockView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    public void cancel() {
        IKLog.d("AudioRoomLockView.showViewWithAnim():" + getMeasuredHeight());
        // For example, with viewHeight 300 the panel starts 300 px down at alpha 0 and rises to 0
        // at alpha 1 over 250 ms.
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            ObjectAnimator translateAni = ObjectAnimator.ofFloat(this, "translationY",
                    viewHeight,0);
            ObjectAnimator alphaAni = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
            showAnimator.play(alphaAni).with(translateAni);
            showAnimator.setDuration(250);
        }
        showAnimator.start();
    }

    @Override
    public void cancelAll() {
        IKLog.d("AudioRoomLockView.hideViewWithAnim():" + getMeasuredHeight());
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            ObjectAnimator translateAni = ObjectAnimator.ofFloat(this, "translationY", 0, viewHeight);
            ObjectAnimator alphaAni = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            hideAnimator.play(alphaAni).with(translateAni);
            hideAnimator.setDuration(250);
            // The callback runs from onAnimationEnd, so the owner is told once the panel has moved
            // out, not when hiding starts. On Android, cancelling the animation also reaches
            // onAnimationEnd.
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // If setCallBack was never called, nothing is notified.
                    if (callBack != null) {
                        callBack.cancelAll();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {


                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
        hideAnimator.start();
    }

    @Override
    public void setCallBack(BottomViewCallback viewCallBack) {

        this.callBack = viewCallBack;
    }

    @Override
    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        // A null model is stored, but the items stay as they were.
        if (liveModel != null) {
            setUIWithFlag(liveModel.isLock);
        }
    }

    @Override
    public void initViews() {
        lockCancelView = findViewById(R.id.room_lock_cancel);
        lockView = findViewById(R.id.room_lock);
        lockView.setOnClickListener(this);
        unlockView = findViewById(R.id.room_unlock);
        unlockView.setOnClickListener(this);
        lockLineView = findViewById(R.id.room_lock_line);
        clockView = findViewById(R.id.room_clock);
        clockView.setOnClickListener(this);

        // Measuring after this call gives the height with the unlock, divider and change items
        // gone.
        setUIWithFlag(false);
        // Mode 0 is MeasureSpec.UNSPECIFIED, so the panel measures to its content size with no
        // parent limit.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, 0);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, 0);
        this.measure(widthSpec, heightSpec);
        viewHeight = getMeasuredHeight();
        IKLog.d("AudioRoomLockView.initView():" + viewHeight);
    }

    @Override
    public void onClick(View view) {
        // initViews attaches this listener to the lock, unlock and change items. Any other view id
        // posts UNKNOWN.
        LockRoomRequestEvent.Type type = LockRoomRequestEvent.Type.UNKNOWN;
        switch (view.getId()) {
            case R.id.room_lock: {
                type = LockRoomRequestEvent.Type.LOCK;
                break;
            }
            case R.id.room_unlock: {
                type = LockRoomRequestEvent.Type.UNLOCK;
                break;
            }
            case R.id.room_clock: {
                type = LockRoomRequestEvent.Type.CHANGE;
                break;
            }
            default:
                break;
        }

        // Posted for every click, even when the type is UNKNOWN.
        EventBusWrapper.getDefault().post(new LockRoomRequestEvent(type));
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_room_lock;
    }


    /**
     * 根据是否加锁修改UI。
     */
    public void setUIWithFlag(boolean isLock) {
        // Needs the views found in initViews, so it must not run before that. The
        // divider only shows together with the unlock and change items.
        if (isLock) {
            lockView.setVisibility(View.GONE);
            unlockView.setVisibility(View.VISIBLE);
            lockLineView.setVisibility(View.VISIBLE);
            clockView.setVisibility(View.VISIBLE);
        } else {
            lockView.setVisibility(View.VISIBLE);
            unlockView.setVisibility(View.GONE);
            lockLineView.setVisibility(View.GONE);
            clockView.setVisibility(View.GONE);
        }
    }
}
