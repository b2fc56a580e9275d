/*
 * A footer variant of the header view that lays its single child out from the top edge and, when
 * its height changes, also scrolls the list to its last item so the growing footer stays visible.
 */
package com.quavatro.cyvozo.common.widget.refreshlistview;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

public class ListBottomView extends ListHeaderView {
    
    public ListBottomView(Context context, RefreshableListView listView) {
        super(context, listView);
        
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getContentView();
        if (child == null)
            return;
        
        
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        
        // The child is pinned at the top-left, unlike the header, which aligns it to its bottom
        // edge, so the content is revealed from the top as the footer grows.
        child.layout(0, 0, w, h);
    }
    
    public void setBottomHeight(int height) {
        
        setHeaderHeight(height);
        ListView view = listView;
        // Requires the list to have an adapter set, because the item count comes from it.
        view.setSelection(view.getAdapter().getCount() - 1);
    }
    
    @Override
    public void setHeaderHeight(int height) {
        super.setHeaderHeight(height);
    }
}
