/*
 * A dialog pinned to the bottom of the screen whose content slides up and fades in when shown, and
 * slides down and fades out before it really closes. onCreate sizes the window to wrap its
 * content, using the shorter of the two reported screen sides as its width. Each setContentView
 * overload records the view so both animations can run on it. show starts the enter animation and
 * then notifies the show listener. dismiss only starts the exit animation, and the real Dialog
 * dismissal runs once that animation ends.
 */
package com.quavatro.cyvozo.common.widget.campaign.bottompanel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.ScreenUtils;
import com.quavatro.cyvozo.common.R;

public class BottomSheetDialog extends Dialog {

    /**
     * Called once at the end of each show(), after the enter animation has started.
     */
    private OnBottomSheetShowListener showListener;

    /**
     * 外面传进来的布局
     */
    private View contentView;

    /**
     * Set from the start of the exit animation until it ends; dismiss() ignores calls while it is
     * true so the animation is not restarted.
     */
    private boolean dismissing = false;

    public BottomSheetDialog(Context context) {
        super(context, R.style.BottomSheetDialog);
    }

    /**
     * 监听
     *
     * @param listener 显示时的回调
     */
    public void setOnBottomSheetShowListener( OnBottomSheetShowListener listener ) {
        this.showListener = listener;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Clears the decor view's default padding so the content can reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = ScreenUtils.getScreenHeight(getContext());
        // The window width is the smaller of the two values, so for 1920 and 1080 the sheet is
        // 1080 wide in either orientation.
        lp.width = width >= height ? height : width;
        getWindow().setAttributes(lp);
        // Dialog's cancel path calls dismiss(), so an outside touch also goes through the animated
        // close.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView( int layoutResID ) {
        // Inflated with no parent, so the layout's root params are not applied; the view is kept
        // as the target for both animations.
        this.contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(this.contentView);
    }

    @Override
    public void setContentView( @NonNull View view, ViewGroup.LayoutParams params ) {
        contentView = view;
        super.setContentView(view, params);
    }

    @Override
    public void setContentView( @NonNull View view ) {
        this.contentView = view;
        super.setContentView(view);
    }

    /**
     * Slides the content up from one full height of its own below its place while fading from 0 to
     * 1 over 200 ms; fillAfter keeps the final state. Does nothing until a content view is set.
     */
    private void animateShow() {
        if ( this.contentView == null ) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(200);
        set.setFillAfter(true);
        this.contentView.startAnimation(set);
    }

    private void animateDismiss() {
        if ( this.contentView == null ) {
            return;
        }
        // Calls Dialog's own dismiss, bypassing this class's override, which would only start the
        // animation again. Any exception is logged rather than thrown.
        final Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    BottomSheetDialog.super.dismiss();
                } catch ( Exception e ) {
                    Log.w("IkBottomSheetDialog", "dismiss error\n" + Log.getStackTraceString(e));
                }
            }
        };
        // A height of 0 leaves nothing to slide, so the dialog closes at once.
        if ( this.contentView.getHeight() == 0 ) {
            dismissRunnable.run();
            return;
        }
        // The reverse of the enter motion: from its place down by one full height of its own,
        // fading from 1 to 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(200);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart( Animation animation ) {
                dismissing = true;
            }

            @Override
            public void onAnimationEnd( Animation animation ) {
                dismissing = false;
                // Posted rather than run directly, so the dialog closes after this animation
                // callback has returned.
                contentView.post(dismissRunnable);
            }

            @Override
            public void onAnimationRepeat( Animation animation ) {

            }
        });
        this.contentView.startAnimation(set);
    }

    @Override
    public void show() {
        // The dialog is shown first so its content view is in a window before the animation starts
        // on it.
        super.show();
        animateShow();

        if ( showListener != null ) {
            showListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        if ( dismissing ) {
            return;
        }
        animateDismiss();
    }

    public interface OnBottomSheetShowListener {
        void onShow();
    }

    public static class Builder {

        private Context context;

        public Builder( Context context ) {
            this.context = context;
        }
    }
}
