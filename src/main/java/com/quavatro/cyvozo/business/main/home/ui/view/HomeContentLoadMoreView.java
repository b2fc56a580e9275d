/*
 * Footer for a content list that switches between a loading-more state, a finish state with tip
 * text, an optional icon and an optional empty picture, and fully hidden. Each show method makes
 * the whole view VISIBLE and toggles its sublayouts, and hideAll leaves it hidden right after
 * inflation. isLoading and isFinishShown report the state by checking both the outer visibility
 * and the inner visibility.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.R;

public class HomeContentLoadMoreView extends FrameLayout {

    private ViewGroup loadMoreLayout;
    private ViewGroup finishLayout;
    private ImageView finishIcon;
    private TextView tipText;
    private View emptyView;

    public HomeContentLoadMoreView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated into this, so findViewById on either the returned view or this reaches the same
        // children.
        View view = inflater.inflate(R.layout.view_home_content_loadmore, this);

        loadMoreLayout = (ViewGroup) view.findViewById(R.id.loadmore);
        finishLayout = (ViewGroup) view.findViewById(R.id.loadmore_finish);
        tipText = (TextView) findViewById(R.id.tv_finish_tip);
        finishIcon = (ImageView) findViewById(R.id.iv_finish_jaw);
        emptyView = findViewById(R.id.view_empty);
        emptyView.setVisibility(GONE);

        hideAll();
    }

    /**
     * 设置底部文案的颜色
     */
    public void setFinishTextColor(int color) {
        tipText.setTextColor(color);
    }


    public void showLoadMore() {
        setVisibility(VISIBLE);
        loadMoreLayout.setVisibility(VISIBLE);
        finishLayout.setVisibility(GONE);
    }

    public void showNoMore() {
        // A fixed no-more text, shown without the icon or the empty picture.
        showFinish("没有更多推荐数据了哦～");
    }


    public void showFinish(String tip) {
        setVisibility(VISIBLE);
        finishLayout.setVisibility(VISIBLE);
        loadMoreLayout.setVisibility(GONE);
        tipText.setText(tip);
        finishIcon.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    public void showFinishWithIcon(String tip) {
        setVisibility(VISIBLE);
        finishLayout.setVisibility(VISIBLE);
        loadMoreLayout.setVisibility(GONE);
        tipText.setText(tip);
        finishIcon.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    /**
     * The finish layout with the tip and the empty picture, for a list with no data.
     */
    public void showEmpty(String tip) {
        showFinish(tip);
        // Must follow showFinish, because showFinish sets emptyView to GONE.
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * True while the loading-more layout shows.
     */
    public boolean isLoading() {
        return getVisibility() == VISIBLE && loadMoreLayout.getVisibility() == VISIBLE;
    }

    /**
     * Only the outer view and the two sublayouts are hidden; the icon and the empty picture keep
     * their last visibility until a finish call resets them.
     */
    public void hideAll() {
        setVisibility(GONE);
        loadMoreLayout.setVisibility(GONE);
        finishLayout.setVisibility(GONE);
    }

    public boolean isFinishShown() {
        return getVisibility() == VISIBLE && finishLayout.getVisibility() == VISIBLE;
    }
}
