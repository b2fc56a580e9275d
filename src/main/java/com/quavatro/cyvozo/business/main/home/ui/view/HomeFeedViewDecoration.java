/*
 * Adds the same top spacing, in the units passed to the constructor, above every RecyclerView
 * item, including the first.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 为每个Item设置顶部间距的Decoration
 */
public class HomeFeedViewDecoration extends RecyclerView.ItemDecoration {

    private int topOffset;

    public HomeFeedViewDecoration(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topOffset;
    }
}
