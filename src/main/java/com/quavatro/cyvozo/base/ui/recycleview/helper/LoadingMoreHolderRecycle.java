/*
 * Holder for the loading-more footer row: it looks up the subtitle text view once and sets its
 * text when handed a String, ignoring null or any other value.
 */
package com.quavatro.cyvozo.base.ui.recycleview.helper;

import android.view.View;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.R;

public class LoadingMoreHolderRecycle extends BaseRecycleViewHolder {

    private TextView subtitleView;

    public LoadingMoreHolderRecycle(View itemView) {
        super(itemView);
        subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
    }

    @Override
    public void GiftWishUploadImageAdapter(Object data, int position) {
        if (data == null || !(data instanceof String)) {
            return;
        }
        subtitleView.setText((String) data);
    }
}
