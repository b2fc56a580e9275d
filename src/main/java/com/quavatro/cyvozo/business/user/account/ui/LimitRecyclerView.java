package com.quavatro.cyvozo.business.user.account.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 若 Adapter 实现了 HeightMeasurer，则按其返回的高度测量本控件。
 */

public class LimitRecyclerView extends RecyclerView {
    public LimitRecyclerView(Context context) {
        super(context);
    }

    public LimitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public interface HeightMeasurer {
        int measureHeight(LimitRecyclerView view);
    }

    /**
     * When the adapter implements HeightMeasurer, its height goes in as an AT_MOST spec and
     * replaces the parent's height constraint. The width spec is always passed through unchanged.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int adapterHeight = findAdapterHeight(this);
        if(adapterHeight==-1){
            super.onMeasure(widthSpec, heightSpec);
        }else {
            super.onMeasure(widthSpec,MeasureSpec.makeMeasureSpec(adapterHeight,
                    MeasureSpec.AT_MOST));
        }
    }

    private int findAdapterHeight(LimitRecyclerView recyclerView) {
        Adapter adapter=getAdapter();
        if(adapter!=null && adapter instanceof HeightMeasurer){
            return ((HeightMeasurer)adapter).measureHeight(recyclerView);
        }
        // -1 means no adapter height, so a HeightMeasurer that returns -1 falls back to normal
        // measuring.
        return -1;
    }
}
