/*
 * Binds a red-packet gift cell. Its only view is the value text, which is set from the model's
 * extra display description when both extra and display exist; otherwise the text keeps its
 * earlier content.
 */
package com.cyvozo.gift.giftwall.slider.gift.page.holder.item;

import android.view.View;
import android.widget.TextView;

import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;

public class ItemRedPkgViewHolder extends BaseItemViewHolder {

    public static final int LAYOUT_ID = R.layout.refactor_layout_gift_page_item_redpkg;

    protected TextView tvDesc;

    public ItemRedPkgViewHolder(View itemView) {
        super(itemView);

        tvDesc = itemView.findViewById(R.id.txt_gift_value);
    }

    @Override
    public void bind(Object item, int position) {
        super.bind(item, position);
        if (item == null) {
            return;
        }

        GiftModel giftModel = (GiftModel) item;
        if (giftModel.extra != null && giftModel.extra.display != null) {
            tvDesc.setText(giftModel.extra.display.desc);
        }
    }
}
