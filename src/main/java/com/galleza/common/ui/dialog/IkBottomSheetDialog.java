/*
 * Shows a dialog pinned to the bottom of the screen whose content slides up and fades in on show,
 * then slides down and fades out before it really closes. Each setContentView overload records the
 * view it is given, and that view is what both animations run on. dismiss() starts the exit
 * animation, and dismissSafely does the real dismiss once that animation ends. The animating flag
 * ignores dismiss() calls while the exit animation runs.
 */
package com.galleza.common.ui.dialog;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.galleza.common.ui.R;
import com.galleza.lovepiggy.IkScreenMetrics;

public class IkBottomSheetDialog extends BaseDialog {
    private View contentView;
    /**
     * Set by the exit animation's listener, so repeated dismiss() calls during the slide-out are
     * ignored.
     */
    private boolean animating = false;

    private OnBottomSheetShowListener bottomSheetShowListener;

    public IkBottomSheetDialog(Context context) {
        super(context, R.style.IkBottomSheetDialog);
    }

    public void setOnBottomSheetShowListener(OnBottomSheetShowListener listener) {
        this.bottomSheetShowListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removing the decor padding lets the sheet touch the screen's bottom and side edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        // The width is the shorter screen side, so a 1080×2340 screen gives 1080 in both portrait
        // and landscape.
        layoutParams.width = Math.min(IkScreenMetrics.getScreenWidth(getContext()), IkScreenMetrics.getScreenHeight(getContext()));

        getWindow().setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout's root layout_ parameters are not applied; the
        // view is kept so it can be animated.
        this.contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(contentView);
    }

    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        this.contentView = view;
        super.setContentView(view, params);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void setContentView(@NonNull View view) {
        this.contentView = view;
        super.setContentView(contentView);
    }

    private void animateIn() {
        // Without a recorded content view the sheet simply appears with no entry animation.
        if (contentView == null) return;

        // Both offsets are relative to the view's own height: it starts one full height below its
        // place and ends at its laid-out position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(200L);
        // fillAfter keeps the final frame applied after the 200 ms run ends.
        animationSet.setFillAfter(true);
        contentView.startAnimation(animationSet);
    }

    private void animateOut() {
        if (contentView == null) return;
        final Runnable dismissAction = () -> dismissNow();

        // A zero-height view has nothing to slide, so the dialog closes at once instead of waiting
        // for an animation end.
        if (contentView.getHeight() == 0) {
            dismissAction.run();
            return;
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(200L);
        animationSet.setFillAfter(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The dismiss is posted to the view's queue rather than run inside the animation
                // callback, so the window goes away after the callback returns.
                contentView.post(dismissAction);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contentView.startAnimation(animationSet);
    }

    private void dismissSafely() {
        try {
            // super here is the base class's dismiss, which skips this class's animated override.
            // Any exception is logged with its stack trace instead of being thrown.
            super.dismiss();
        } catch (Exception e) {
            Log.w("IkBottomSheetDialog", "dismiss error\n" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void show() {
        // The base show runs first so the content view is attached before its animation starts,
        // and the listener runs once the animation has begun.
        super.show();
        animateIn();
        if (bottomSheetShowListener != null) {
            bottomSheetShowListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // A call during the exit animation is dropped, and the pending dismiss from that animation
        // still closes the dialog.
        if (animating) return;
        animateOut();
    }

    /**
     * Closes at once without the exit animation.
     */
    public void dismissNow() {
        dismissSafely();
    }

    public interface OnBottomSheetShowListener {
        void onShow();
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public static class MenuBuilder {
        private Context context;

        public MenuBuilder(Context context) {
            this.context = context;
        }
    }

    public static class MenuTitleBuilder {
        private Context context;

        public MenuTitleBuilder(Context context) {
            this.context = context;
        }
    }

    /**
     * Inflates the bottom menu layout once and keeps its list and cancel button, so listeners can
     * be attached to them directly.
     */
    static class MenuFactory {
        private View view;
        private ListView listView;
        private Button negativeButton;

        public MenuFactory(Context context) {
            view = LayoutInflater.from(context).inflate(R.layout.ik_bottom_menu_dialog, null);
            listView = view.findViewById(R.id.listview);
            negativeButton = view.findViewById(R.id.negative_button);
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            listView.setOnItemClickListener(listener);
        }
    }

}
