/*
 * A horizontal row of page dots in which one dot shows the selected bitmap and the rest show the
 * normal one. initIndicators must run first: it builds one fixed-size square slot per page, each
 * holding a centred ImageView, and keeps those ImageViews in order in indicatorViews.
 * setIndicatorCount then hides trailing slots, and switchIndicator moves the selection with a
 * short shrink-then-grow animation that swaps the bitmaps between the two steps.
 */
package com.quavatro.cyvozo.common.widget.emoji;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavatro.cyvozo.common.R;

import java.util.ArrayList;

public class EmojiIndicatorView extends LinearLayout {
    
    private AnimatorSet shrinkAnimator;
    
    private AnimatorSet growAnimator;

    private Context context;

    
    private ArrayList<ImageView> indicatorViews;
    
    private Bitmap selectedBitmap;
    
    private Bitmap normalBitmap;

    /**
     * Side of each square slot in dp, turned into indicatorSizePx once in the constructor.
     */
    private int indicatorSizeDp = 16;

    
    private int indicatorSizePx;

    
    public EmojiIndicatorView(Context context, AttributeSet attr) {
        
        super(context, attr);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);

        indicatorSizePx = dpToPx(this.context, indicatorSizeDp);

        // Both bitmaps are decoded once here and shared by every dot.
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_point_select);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_point_nomal);
    }

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    
    /**
     * Calling again discards the old dots; a count of 0 leaves an empty list, after which
     * switchIndicator throws on get(0).
     */
    public void initIndicators(int totalCount) {
        indicatorViews = new ArrayList<ImageView>();
        removeAllViews();
        for (int i = 0; i < totalCount; i++) {
            RelativeLayout rel = new RelativeLayout(context);
            // The slot has a fixed square size while the dot inside wraps its bitmap and is
            // centred, so a dot scaled by switchIndicator shrinks about its own centre without
            // moving its neighbours.
            LayoutParams lp = new LayoutParams(indicatorSizePx, indicatorSizePx);

            RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            relLp.addRule(RelativeLayout.CENTER_IN_PARENT);

            ImageView iv = new ImageView(context);
            // Only the first dot starts selected.
            if (i == 0) {
                iv.setImageBitmap(selectedBitmap);
                rel.addView(iv, relLp);
            } else {
                iv.setImageBitmap(normalBitmap);
                rel.addView(iv, relLp);
            }
            addView(rel, lp);
            indicatorViews.add(iv);
        }
    }

    
    /**
     * Does nothing before initIndicators or when count exceeds the built dots; with 5 built and
     * count 3, dots 0 to 2 show and 3 and 4 are hidden.
     */
    public void setIndicatorCount(int count) {

        if (indicatorViews == null) {
            return;
        }

        if (count > indicatorViews.size()) {
            return;
        }

        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i >= count) {
                // The wrapping slot is hidden too, since hiding only the ImageView would leave its
                // fixed-size slot taking space.
                indicatorViews.get(i).setVisibility(View.GONE);
                ((View) indicatorViews.get(i).getParent()).setVisibility(View.GONE);
            } else {
                indicatorViews.get(i).setVisibility(View.VISIBLE);
                ((View) indicatorViews.get(i).getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    
    /**
     * last and current index indicatorViews; an index at or beyond the built count throws, as does
     * a call before initIndicators.
     */
    public void switchIndicator(int last, int current) {

        boolean noStart = false;
        // A negative or unchanged index resets both to 0, so switchIndicator(2, 2) shrinks and
        // regrows dot 0, not dot 2.
        if (last < 0 || current < 0 || current == last) {
            last = 0;
            current = 0;
        }

        if (last < 0) {
            noStart = true;
            current = 0;
            last = 0;
        }

        final ImageView imageLast = indicatorViews.get(last);
        final ImageView imageCurrent = indicatorViews.get(current);

        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(imageLast, "scaleX", new float[]{1.0f, 0.25f});
        ObjectAnimator shrinkY = ObjectAnimator.ofFloat(imageLast, "scaleY", new float[]{1.0f, 0.25f});

        // An animation still running from an earlier switch is cancelled before its field is
        // replaced, so quick successive switches do not leave two sets scaling the dots.
        if (shrinkAnimator != null && shrinkAnimator.isRunning()) {
            shrinkAnimator.cancel();
            shrinkAnimator = null;
        }
        shrinkAnimator = new AnimatorSet();
        shrinkAnimator.play(shrinkX).with(shrinkY);
        shrinkAnimator.setDuration(100);

        ObjectAnimator growX = ObjectAnimator.ofFloat(imageCurrent, "scaleX", new float[]{0.25f, 1.0f});
        ObjectAnimator growY = ObjectAnimator.ofFloat(imageCurrent, "scaleY", new float[]{0.25f, 1.0f});

        if (growAnimator != null && growAnimator.isRunning()) {
            growAnimator.cancel();
            growAnimator = null;
        }
        growAnimator = new AnimatorSet();
        growAnimator.play(growX).with(growY);
        growAnimator.setDuration(100);

        if (noStart) {
            growAnimator.start();
            return;
        }

        // The bitmap swap and the grow step wait for the shrink to end; listening on shrinkX alone
        // is enough because shrinkY runs with it for the same 100 ms.
        shrinkX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageLast.setImageBitmap(normalBitmap);

                // Single-value animators run from the dot's current scale back to 1.0, so the old
                // dot returns to full size showing the normal bitmap.
                ObjectAnimator shrinkX = ObjectAnimator.ofFloat(imageLast, "scaleX", new float[]{1.0f});
                ObjectAnimator shrinkY = ObjectAnimator.ofFloat(imageLast, "scaleY", new float[]{1.0f});
                AnimatorSet shrinkAnimator2 = new AnimatorSet();
                shrinkAnimator2.play(shrinkX).with(shrinkY);
                shrinkAnimator2.start();

                imageCurrent.setImageBitmap(selectedBitmap);
                // Starts whatever growAnimator holds when the shrink ends.
                growAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        shrinkAnimator.start();
    }

    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: at density 1.5, 16 dp gives 16 × 1.5 + 0.5 = 24.5, truncated to 24 px.
        return (int) (dp * scale + 0.5f);
    }
}
