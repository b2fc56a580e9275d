/*
 * Shows a small floating card for the current audio room, with its title, ID, host portrait and an
 * optional background image, and plays circular reveal animations into and out of the room screen.
 * setData reads the LiveModel from AudioRoomManager, registers the view with
 * FloatingWindowManager, fills the texts and portrait, and starts a background bitmap load that
 * fills bgBitmap later. Touches are timed from ACTION_DOWN to ACTION_UP, and a short press goes to
 * onMagnetClick, which checks the room state, reveals into the top activity and then routes to the
 * room. Attaching to an activity runs a shrinking reveal centred on the card, while the close
 * button and onRemove leave the room and dismiss the window.
 */
package com.quavatro.cyvozo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.AudioRoomManager;
import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.DisplayUtil;
import com.galleza.lovepiggy.FromEntityRegistry;
import com.galleza.lovepiggy.FloatingViewListener;
import com.galleza.lovepiggy.FloatingWindowManager;
import com.galleza.lovepiggy.ImageDisplayHelper;
import com.galleza.lovepiggy.ImageHelper;
import com.galleza.lovepiggy.RevealAnim;
import com.galleza.lovepiggy.ScreenUtil;
import com.galleza.lovepiggy.ActivityTracker;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.widget.floatingview.FloatingMagnetView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.serenegiant.utils.UIThreadHelper;

import java.util.Locale;

public class FloatingView extends FloatingMagnetView implements View.OnClickListener, FloatingViewListener {
    /**
     * Room taken from AudioRoomManager in setData; it feeds the texts, the background URL and
     * enterRoom.
     */
    private LiveModel liveModel;
    /**
     * Wall-clock time of the last ACTION_DOWN, which isClickEvent uses as the start of the press.
     */
    private long downTime;
    private ImageView closeBtn;
    private final TextView titleText;
    private final TextView idText;
    private final SimpleDraweeView anchorImg;
    /**
     * Background delivered asynchronously by ImageHelper; it stays null until the load finishes,
     * and resetState or enterRoom drops the reference.
     */
    private Bitmap bgBitmap;


    /**
     * Inflates the layout into this view and wires the close button before setData can run.
     */
    public FloatingView(@NonNull Context context) {
        super(context, null);
        inflate(context, R.layout.audio_floating_view, this);
        // Below API 21 the rounded background is set here, because that path never runs the
        // circular reveal whose end listener sets it on newer versions.
        if (Build.VERSION.SDK_INT < 21) {
            setBackgroundRes(R.drawable.shape_floatingview_bg);
        }
        closeBtn = (ImageView) findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(this);
        anchorImg = (SimpleDraweeView) findViewById(R.id.anchor_img);
        titleText = (TextView) findViewById(R.id.tv_room_title);
        idText = (TextView) findViewById(R.id.tv_room_id);
        setupAnimations();
    }

    /**
     * Each time the card is attached to an activity, it plays the shrinking reveal from
     * dismissAnimated.
     */
    @Override
    public void onAttachActivity(Activity activity) {
        dismissAnimated(activity);
    }

    private void setupAnimations() {
        // Global RevealAnim settings are configured in the constructor, so they are in place
        // before any tap starts a reveal.
        RevealAnim.setup(100L, 200L, R.color.inke_color_1);
        // The first config callback gets an accelerating interpolator and the second a
        // decelerating one, and the last two slots are left null.
        RevealAnim.setAnimatorConfigs(
                animator -> {
                    animator.setInterpolator(new AccelerateInterpolator());
                },
                FloatingView::setDecelerate,
                null, null);
    }

    public static void setDecelerate(Animator animator) {
        animator.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Does nothing when AudioRoomManager has no model, so the view stays unregistered and blank.
     */
    public void setData() {
        liveModel = AudioRoomManager.getInstance().getLiveModel();
        if (liveModel != null) {
            FloatingWindowManager.getInstance().setFloatingView(this);
            // Texts are filled 500 ms later on the UI thread, and updateTexts reads liveModel at
            // that moment, so it picks up whatever model is current then.
            UIThreadHelper.runOnUiThread(() -> {
                updateTexts();
            }, 500L);
            String portrait = liveModel.creator.getPortrait();
            if (TextUtils.isEmpty(portrait)) {
                // An empty portrait falls back to a fixed bundled resource URI.
                portrait = "res://com.quavatro.cyvozo/2131231243";
            }
            ImageDisplayHelper.displayUrl(anchorImg, portrait, ImageRequest.CacheChoice.DEFAULT);
            loadBackground();
        }
    }

    private void updateTexts() {
        if (liveModel == null) {
            return;
        }
        titleText.setText(liveModel.name);
        // With show_id 12345 this shows "ID 12345"; %d needs an integer type, formatted for the
        // default locale.
        idText.setText(String.format(Locale.getDefault(), "ID %d", liveModel.show_id));
    }

    private void loadBackground() {
        if (liveModel != null) {
            RoomBgInfo info = liveModel.bg;
            if (info != null) {
                // Status 1 uses bgPic and status 2 uses prePic, and the load is skipped when the
                // chosen URL is empty. Any other status also uses prePic but is not checked for
                // emptiness.
                if ((info.getStatus() == 1
                        && TextUtils.isEmpty(liveModel.bg.getBgPic()))
                        || (liveModel.bg.getStatus() == 2
                        && TextUtils.isEmpty(liveModel.bg.getPrePic()))) {
                    return;
                }
                String url = "";
                if (liveModel.bg.getStatus() == 1) {
                    url = liveModel.bg.getBgPic();
                } else {
                    url = liveModel.bg.getPrePic();
                }
                // Loads at size 0 by 0. If the callback has not arrived before a tap,
                // onMagnetClick falls back to the audio_bg resource.
                ImageHelper.loadBitmap(liveModel.bg.getId(), url, 0, 0,
                        (id, bitmap) -> onBackgroundReady(id, bitmap));
            }
        }
    }

    private void onBackgroundReady(int id, Bitmap bitmap) {
        bgBitmap = bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event goes to the parent class first, and returning true keeps this view receiving
        // the rest of the gesture, so ACTION_UP arrives here.
        super.onTouchEvent(event);
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    break;
                case MotionEvent.ACTION_UP:
                    // Only ACTION_UP completes a tap, so a long drag that releases after 150 ms is
                    // not treated as a click.
                    if (isClickEvent()) {
                        onMagnetClick();
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    // A press shorter than 150 ms counts as a click.
    @Override
    public boolean isClickEvent() {
        // downTime comes from ACTION_DOWN in onTouchEvent; for example, down at 1000 ms and up at
        // 1120 ms gives 120, which counts as a click.
        long time = System.currentTimeMillis();
        long timeOffset = time - downTime;
        return timeOffset < 150;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing leaves the room and tears down the floating window through resetState; the
        // showId is logged only when a model is loaded.
        if (id == R.id.btn_close) {
            IKLog.d("FloatingView", "FloatingView is click close！");
            if (liveModel != null) {
                IKLog.d("FloatingView", "close-showId:" + liveModel.show_id);
            }
            resetState();
        }
    }

    @Override
    public void onRemove() {
        // Removal leaves the room the same way as the close button, then detaches the close
        // button's touch delegate.
        resetState();
        clearTouchDelegate();
    }

    @Override
    public void clearTouchDelegate() {
        if (closeBtn != null) {
            closeBtn.setTouchDelegate(null);
        }
    }

    /**
     * The order is to leave the room, hide the window, unregister this view, then dismiss.
     * liveModel itself is kept.
     */
    private void resetState() {
        AudioRoomManager.getInstance().leaveRoom();
        FloatingWindowManager.getInstance().setVisible(false);
        FloatingWindowManager.getInstance().setFloatingView(null);
        FloatingWindowManager.getInstance().dismiss();
        if (bgBitmap != null) {
            bgBitmap = null;
        }
    }

    @Override
    public void setFloating(boolean b) {
        // The floating flag lives in AudioRoomManager, so this view stores none of it.
        AudioRoomManager.getInstance().setFlag(b);
    }

    @Override
    public void onMagnetClick() {
        // Taps are ignored unless the audio room is running or connected.
        if (!AudioRoomManager.getInstance().isRunning()
                && !AudioRoomManager.getInstance().isConnected()) {
            return;
        }
        super.onMagnetClick();
        // The repeated-click guard is checked after the parent's click handling, so that handling
        // still runs for a fast double tap.
        if (ClickGuard.isRepeatedClick(this)) {
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        // Circular reveal needs API 21, so older devices go straight to the room with no
        // animation.
        if (sdk < 21) {
            enterRoom(liveModel);
            return;
        }
        Activity activity = ActivityTracker.INSTANCE.getTopActivity();
        if (activity == null) {
            return;
        }
        // Clears the card background and fades the card out over 40 ms while the reveal covers the
        // screen.
        setBackgroundColor(Color.parseColor("#00000000"));
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1, 0)
                .setDuration(40);
        animator.start();
        // On API 23 and up, the status bar is made transparent. The second setSystemUiVisibility
        // call replaces the first, leaving LAYOUT_FULLSCREEN with LIGHT_STATUS_BAR.
        if (sdk >= 23) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        RevealAnim.ActivityBuilder holder = RevealAnim
                .revealActivity(activity, this)
                .duration(50);
        // Uses the loaded bitmap for the reveal only if it is still usable, and otherwise uses the
        // bundled audio_bg image.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            Drawable drawable = BlurDrawable.create(bgBitmap);
            holder.drawable(drawable);
        } else {
            holder.imageRes(R.drawable.audio_bg);
        }
        // The room is opened only when the reveal reports it is done.
        holder.go(() -> {
            enterRoomLater();
        });
    }

    private void enterRoomLater() {
        enterRoom(liveModel);
    }

    /**
     * A null model or no top activity makes this a no-op. After routing, the view is unregistered
     * from FloatingWindowManager, but the window is not dismissed here.
     */
    private void enterRoom(LiveModel liveModel) {
        if (liveModel != null) {
            if (ActivityTracker.INSTANCE.getTopActivity() == null) {
                return;
            }
            IKLog.d("FloatingView", "FloatingView is click！ goto room");
            DMGT.gotoRoom(ActivityTracker.INSTANCE.getTopActivity(), liveModel, FromEntityRegistry.INSTANCE.getFloatingview());
            FloatingWindowManager.getInstance().setFloatingView(null);
            if (bgBitmap != null) {
                bgBitmap = null;
            }
        }
    }

    @SuppressLint("NewApi")
    public void dismissAnimated(Activity activity) {
        // Circular reveal needs API 21, so older versions skip the animation entirely.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Waits 50 ms after attachment, then checks the activity is still usable before drawing
        // into it.
        postDelayed(() -> {
            showIfAlive(activity);
        }, 50);
    }

    private void showIfAlive(Activity activity) {
        // Prevents adding overlay views to a finishing or destroyed activity's content frame.
        if (activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }
        showCircularReveal(activity);
    }

    @SuppressLint("NewApi")
    private void showCircularReveal(Activity activity) {
        final int[] dim = new int[2];
        getLocationInWindow(dim);
        // Centre of the card in window coordinates: location plus half the width and half the
        // height.
        int widthPx = dim[0] + getWidth() / 2;
        int heightPx = dim[1] + getHeight() / 2;
        // Both values are zero only before layout, with the card at the origin and size 0. With a
        // 1080 by 2340 screen at density 3, the fallback centre is (1080-13-279, 2340-56-72) =
        // (788, 2212).
        if (widthPx == 0 && heightPx == 0) {
            // Not laid out yet: fall back to the default position near the bottom-right corner.
            int pW = DisplayUtil.getScreenWidth(activity);
            int pH = ScreenUtil.getScreenHeight(activity);
            widthPx = pW - 13
                    - DisplayUtil.dp2px(activity, 93);
            heightPx = pH - 56
                    - DisplayUtil.dp2px(activity, 24);
        }
        final Point p = new Point(widthPx, heightPx);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.shape_floatingview_anim_bg);
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int decorWidth = decor.getWidth();
        int decorHeight = decor.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(decorWidth, decorHeight);
        // The overlay is added, then removed because its parent is the content frame, then
        // inserted at index childCount-1, which puts it just below the last existing child.
        decor.addView(imageView, decorWidth, decorHeight);
        if (decor != null
                && imageView != null
                && imageView.getParent() == decor) {
            try {
                decor.removeView(imageView);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }
        decor.addView(imageView, decor.getChildCount() - 1, lp);
        int distLeft = p.x;
        int distRight = decorWidth - distLeft;
        int distWidth = Math.max(distLeft, distRight);
        int distTop = p.y;
        int distBottom = decorHeight - distTop;
        int distHeight = Math.max(distTop, distBottom);
        // Distance to the farthest corner, so the starting circle covers the whole content. For a
        // 1080 by 1920 frame and a centre of (900, 1700): sqrt(900² + 1700²) ≈ 1923.
        int radius = (int) Math.sqrt(distWidth * distWidth + distHeight * distHeight);
        float finalRadius = DisplayUtil.dp2px(activity, 97);
        // Shrinks the overlay from one pixel past the covering radius down to 97 dp around the
        // card centre.
        Animator animator = ViewAnimationUtils.createCircularReveal(imageView,
                p.x,
                p.y,
                radius + 1,
                finalRadius);
        // Shrinks over 500 ms while the card fades in over 700 ms, so the card is still appearing
        // after the overlay has closed.
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores the card's rounded background before the finishing check, so it is set
                // even if the activity is closing.
                setBackgroundRes(R.drawable.shape_floatingview_bg);
                if (activity.isFinishing()) {
                    return;
                }
                // Removes the overlay from whatever parent it now has, and logs any exception
                // instead of letting it propagate.
                if (null != imageView.getParent()) {
                    try {
                        ((ViewGroup) imageView.getParent()).removeView(imageView);
                    } catch (Exception e) {
                        IKLog.d(e.getMessage());
                    }
                }
            }
        });
        animator.start();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1)
                .setDuration(700);
        objectAnimator.start();

    }

    private void setBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    // Skips drawing once the bitmap has been recycled.
    static final class BlurDrawable extends BitmapDrawable {
        /**
         * Holds the bitmap without copying or transforming it.
         */
        public BlurDrawable(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void draw(Canvas canvas) {
            // A recycled bitmap cannot be drawn, so the drawable then draws nothing.
            Bitmap bitmap = getBitmap();
            if (bitmap != null
                    && !bitmap.isRecycled()) {
                super.draw(canvas);
            }
        }

        /**
         * Returns a BlurDrawable wrapping the given bitmap, which onMagnetClick passes to the
         * reveal builder.
         */
        public static BitmapDrawable create(Bitmap bitmap) {
            BlurDrawable d = new BlurDrawable(bitmap);
            return d;
        }
    }
}
