/*
 * Shows one bulletin item at a time in a single BulletinItemView and cross-fades to each new item.
 * show drops an item whose time_key equals the current one. The first item fades in directly;
 * later ones first fade the current item out, then bind and fade in the new one from the hide
 * animator's end callback. currentData and the two animators are the shared state, and both
 * animators are cancelled when the view leaves its window.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;

public class BulletinMarqueeView extends FrameLayout {
    private HomeBroadcastContentModel.HomeBroadcastItemData currentData;
    private BulletinItemView itemView;
    private ObjectAnimator showAnimator, hideAnimator;

    public BulletinMarqueeView(@NonNull Context context) {
        this(context, null);
    }

    public BulletinMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletinMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.home_bulletin_marquee_view, this);
        itemView = findViewById(R.id.bulletin_item_view);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Items are told apart only by time_key; while nothing is shown, every item counts as new.
     */
    private boolean isSameData(HomeBroadcastContentModel.HomeBroadcastItemData news) {
        if (currentData == null) {
            return false;
        }
        if (currentData.time_key == news.time_key) {
            return true;
        }
        return false;
    }

    public void show(HomeBroadcastContentModel.HomeBroadcastItemData news) {
        if (isSameData(news)) {
            return;
        }
        if (currentData == null) {
            showNew(news);
        } else {
            // currentData stays the old item until the fade-out finishes. An item repeated during
            // the fade-out is therefore compared with the old one, not with the incoming one.
            replaceData(news);
        }
    }

    private void showNew(HomeBroadcastContentModel.HomeBroadcastItemData news) {
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        // Set before binding so isSameData matches the new item as soon as its fade-in starts.
        currentData = news;
        itemView.bind(news);
        // Fades from fully transparent to opaque over 500 ms. The row ignores clicks until the
        // fade ends, so a tap cannot act on a half-shown item.
        showAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 0, 1);
        showAnimator.setDuration(500);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                itemView.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                itemView.setClickable(true);
            }
        });
        showAnimator.start();
    }

    private void replaceData(HomeBroadcastContentModel.HomeBroadcastItemData news) {
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        hideAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 1, 0);
        hideAnimator.setDuration(500);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                itemView.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                itemView.setClickable(true);
                // The incoming item is bound only once the old one is fully transparent, so the
                // content swap itself is never visible.
                showNew(news);
            }
        });
        hideAnimator.start();
    }
}
