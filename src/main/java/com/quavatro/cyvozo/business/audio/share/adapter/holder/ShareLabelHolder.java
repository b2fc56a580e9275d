/*
 * Shows one topic tag in a single text view whose text, visibility, background and text color
 * follow the bound tag model; bind casts the untyped item and passes it to bindModel.
 */
package com.quavatro.cyvozo.business.audio.share.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;

public class ShareLabelHolder extends BaseRecycleViewHolder {
    private final TextView tagView;

    public ShareLabelHolder(View itemView) {
        super(itemView);
        tagView = (TextView) findViewById(R.id.tv_topic);
    }

    @Override
    public void bind(Object o, int position) {
        HomeNotesTagResultModel.HomeNotesTagModel tagModel = (HomeNotesTagResultModel.HomeNotesTagModel) o;
        bindModel(tagModel, position);
    }

    public void bindModel(HomeNotesTagResultModel.HomeNotesTagModel tagModel, int position) {

        // A null model hides the row and clears its text; the next non-null bind makes it visible
        // again, which matters because holders are reused.
        if (tagModel == null) {
            tagView.setText("");
            tagView.setVisibility(View.GONE);
            return;
        }
        tagView.setVisibility(View.VISIBLE);
        tagView.setText(tagModel.tag_name);
        // Selected tags get the select background with white text, others the normal background
        // and tab color, so either branch overwrites what a previous item left behind.
        tagView.setBackgroundResource(tagModel.isSelect ? R.drawable.shape_share_label_bg_select : R.drawable.shape_share_label_bg_normal);
        tagView.setTextColor(tagModel.isSelect ? getContext().getResources().getColor(R.color.white) : getContext().getResources().getColor(R.color.color_tab_nomal));

    }
}
