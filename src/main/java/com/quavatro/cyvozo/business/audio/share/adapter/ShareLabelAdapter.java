/*
 * Supplies share-screen topic labels to a RecyclerView. Each row is inflated from the topic item
 * layout into a ShareLabelHolder, and binding casts the item stored at that position to a tag
 * model before handing it to the holder.
 */
package com.quavatro.cyvozo.business.audio.share.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.audio.share.adapter.holder.ShareLabelHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;

public class ShareLabelAdapter extends BaseRecyclerAdapter {
    public ShareLabelAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public BaseRecycleViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params but does not attach, because
        // RecyclerView adds the row itself.
        return new ShareLabelHolder(inflater.inflate(R.layout.layout_share_topic_item, parent, false));
    }

    public void bindHolder(@NonNull BaseRecycleViewHolder<HomeNotesTagResultModel.HomeNotesTagModel> holder, int position) {
        if (holder == null) {
            return;
        }
        holder.bind((HomeNotesTagResultModel.HomeNotesTagModel) getItems().get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Routes the framework callback through bindHolder, which returns early for a null holder.
        bindHolder((BaseRecycleViewHolder) holder, position);
    }
}
