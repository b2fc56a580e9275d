/*
 * Footer cell at the end of a list that switches between a "load more" title and a loading
 * indicator. InitViews finds both children in cell_getmore. ShowLoading and showTitle each make
 * the cell visible and swap which child is shown, and setTitle changes the title's text only.
 */
package com.quavatro.cyvozo.common.widget.base.cell;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

/**
 * 功能： 列表末端加载更多
 */

public class GetMoreCell extends CustomBaseViewRelative {

    /**
     * Assigned in initViews, so the show and title methods need initViews to have run.
     */
    private TextView titleView;
    private View loadingView;

    public GetMoreCell(Context context) {
        super(context);
    }


    public void showLoading() {
        this.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题文本
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 显示加载更多标题
     */
    public void showTitle() {
        this.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super handles the event first. The result is then discarded while the cell is GONE, so a
        // hidden footer never consumes touches.
        boolean res = super.onTouchEvent(event);
        if (getVisibility() == View.GONE) {
            return false;
        }
        return res;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_getmore;
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        loadingView = findViewById(R.id.loading_llay);
    }

}
