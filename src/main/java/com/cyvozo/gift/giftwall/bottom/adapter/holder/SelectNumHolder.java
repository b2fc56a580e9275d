package com.cyvozo.gift.giftwall.bottom.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.bottom.SelectNumView;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

/**
 * Row holder for the number picker; each row shows the number and its description from one
 * SelectNumView.NumItem entry.
 */
public class SelectNumHolder extends BaseRecycleViewHolder {

    private final TextView munView;
    private final TextView strView;
    private final LinearLayout rootView;

    public SelectNumHolder(View itemView) {
        super(itemView);
        rootView = (LinearLayout) findViewById(R.id.ll_root);
        munView = (TextView) findViewById(R.id.tv_mun);
        strView = (TextView) findViewById(R.id.tv_str);
    }

    @Override
    public void bind(Object item, int position) {
        // The cast is unchecked, so the adapter must hand this holder only entries of that type.
        SelectNumView.NumItem num = (SelectNumView.NumItem) item;
        bindItem(num, position);
    }

    public void bindItem(SelectNumView.NumItem item, int position) {
        // A null entry or empty text returns early, so a recycled row keeps whatever it showed for
        // its previous item.
        if (item == null || TextUtils.isEmpty(item.text)) {
            return;
        }
        // text holds the number and its description separated by a space
        String[] split = item.text.split(" ");

        munView.setText(split[0]);
        strView.setText(split[1]);
        // The last row (largest count) takes the max-end shape, the first the min-end shape, the
        // others a plain color; a selected row takes the selected variant of each.

        if (item.last) {
            rootView.setBackgroundResource(item.selected ? R.drawable.shape_select_num_item_max_selected : R.drawable.shape_select_num_item_max);
        } else if (item.first) {
            rootView.setBackgroundResource(item.selected ? R.drawable.shape_select_num_item_min_selected : R.drawable.shape_select_num_item_min);
        } else {
            rootView.setBackgroundResource(item.selected ? R.color.inke_color_12 : R.color.giftwall_select_num_bg);
        }

        // Both texts turn inke_color_1 when the row is selected.
        munView.setTextColor(item.selected ? getContext().getResources().getColor(R.color.inke_color_1) : getContext().getResources().getColor(R.color.giftwall_select_num));
        strView.setTextColor(item.selected ?
 getContext().getResources().getColor(R.color.inke_color_1) : getContext().getResources().getColor(R.color.inke_color_72));
    }
}
