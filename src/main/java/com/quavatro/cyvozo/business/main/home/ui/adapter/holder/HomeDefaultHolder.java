/*
 * Placeholder row: create inflates layout_home_default_item, and bindData ignores its data, so the
 * row shows only what that layout defines.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class HomeDefaultHolder extends BaseRecycleViewHolder {

    public HomeDefaultHolder(View itemView) {
        super(itemView);
    }

    public static HomeDefaultHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_home_default_item, parent, false);
        return new HomeDefaultHolder(view);
    }

    @Override
    public void bindData(Object data, int position) {

    }
}
