/*
 * Shows the game's rule text in a full-panel view that takes every touch, so nothing beneath it
 * reacts. refresh reads the text from the presenter and puts it into a scrollable TextView.
 * Without a presenter it shows the empty view, and tapping that view tries again. The back
 * button's click is passed to the listener set from outside.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galleza.lovepiggy.RepeatClickGuard;
import com.galleza.lovepiggy.IGameBubblePresenter;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.InkeLoadingView;

public class BubbleRuleView extends CustomBaseViewLinear implements View.OnClickListener {

    private View emptyView;

    private InkeLoadingView loadingView;

    private TextView contentView;

    private View.OnClickListener clickListener;

    private IGameBubblePresenter presenter;

    public BubbleRuleView(Context context) {
        super(context);
    }

    public BubbleRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleRuleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Layout resource of this view
    @Override
    public int getLayoutId() {
        return R.layout.layout_game_bubble_rule;
    }

    // Sets up the child views; touches are consumed so they don't reach views below
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews() {
        setOnTouchListener(BubbleRuleView::consumeTouch);
        findViewById(R.id.bubble_rule_back).setOnClickListener(this);
        loadingView = findViewById(R.id.inke_loading);
        emptyView = findViewById(R.id.list_emptyview);
        emptyView.setOnClickListener(this);
        contentView = findViewById(R.id.tv_content);
    }

    @Override
    public void onClick(View v) {
        if (RepeatClickGuard.isFastClick(v)) return;
        switch (v.getId()) {
            case R.id.bubble_rule_back:
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
            case R.id.list_emptyview:
                cancel();
                break;
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The public way in to the rule loading in cancel.
     */
    public void refresh() {
        cancel();
    }

    public void setPresenter(IGameBubblePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Without a presenter, the empty view is shown, and tapping it runs this again. With one, the
     * rule text is read directly from presenter.getRuleText().
     */
    private void cancel() {
        if (presenter == null) {
            loadingView.hide();
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // The text is read synchronously, so the spinner is hidden again within the same call and
        // never stays visible.
        loadingView.show();
        emptyView.setVisibility(View.GONE);
        loadingView.hide();
        // contentView is null until initViews has run.
        if (contentView != null) {
            // ScrollingMovementMethod lets the TextView scroll long rule text itself, with no
            // surrounding scroll container.
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            contentView.setText(presenter.getRuleText());
        }
    }

    /**
     * Returning true for every event marks it as handled, which stops it from reaching views
     * behind this panel.
     */
    public static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }
}
