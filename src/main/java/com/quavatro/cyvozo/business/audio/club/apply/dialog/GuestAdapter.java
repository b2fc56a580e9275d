/*
 * Shows link applicants in a RecyclerView, with a user row for each entry and a footer row for
 * entries flagged isFooter. getItemViewType reads each item's isFooter flag, and newViewHolder
 * picks the layout from that type. bindItem then chooses which list entry each position shows and
 * hands it to the holder's bindData. Positions before the last show the list in reverse, skipping
 * its last entry, while the last position shows the last entry itself.
 */
package com.quavatro.cyvozo.business.audio.club.apply.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ImageUrlUtil;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;

public class GuestAdapter extends BaseRecyclerAdapter {
    /**
     * View type numbers. getItemViewType and newViewHolder use the matching literals 1 and 0
     * rather than these fields.
     */
    private final int TYPE_FOOTER = 1;
    private final int TYPE_USER = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((BaseRecycleViewHolder) viewHolder, i);
    }

    GuestAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 is a user row; any other type falls through to the footer layout.
        if (i == 0) {
            return new UserViewHolder(inflater.inflate(R.layout.inke_club_item_user, viewGroup, false));
        }
        return new FooterViewHolder(inflater.inflate(R.layout.inke_club_item_footer, viewGroup, false));
    }

    @Override
    public int getItemViewType(int i) {
        return ((LinkApplyUserEntity) getItems().get(i)).isFooter ? 1 : 0;
    }

    public void bindItem(BaseRecycleViewHolder baseRecycleViewHolder, int i) {
        // Worked example, assuming getItemCount equals a list size of 4: positions 0, 1 and 2 read
        // entries 2, 1 and 0, and position 3 reads entry 3 below. So the last entry stays last
        // while the others appear in reverse order.
        if (i < getItemCount() - 1) {
            LinkApplyUserEntity linkApplyUserEntity = null;
            try {
                int size = getItems().size();
                // An index out of range, such as a negative one when getItemCount exceeds the list
                // size, is caught, and the row is left unbound.
                linkApplyUserEntity = (LinkApplyUserEntity) getItems().get((size - i) - 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (linkApplyUserEntity != null) {
                baseRecycleViewHolder.bindData(linkApplyUserEntity, i);
                return;
            }
            return;
        }
        LinkApplyUserEntity linkApplyUserEntity2 = (LinkApplyUserEntity) getItems().get(i);
        if (linkApplyUserEntity2 != null) {
            baseRecycleViewHolder.bindData(linkApplyUserEntity2, i);
        }
    }

    class FooterViewHolder extends BaseRecycleViewHolder {
        public void bind(LinkApplyUserEntity linkApplyUserEntity, int i) {
        }

        @Override
        public void bindData(Object obj, int i) {
            bind((LinkApplyUserEntity) obj, i);
        }

        FooterViewHolder(View view) {
            super(view);
        }
    }

    class UserViewHolder extends BaseRecycleViewHolder<LinkApplyUserEntity> {
        /**
         * These initializers run after super(view) returns, which is why findViewById can already
         * reach the child views here.
         */
        private SimpleDraweeView ivHead = ((SimpleDraweeView) findViewById(R.id.iv_head));
        private TextView tvName = ((TextView) findViewById(R.id.tv_name));
        private TextView tvNum = ((TextView) findViewById(R.id.tv_num));

        UserViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(LinkApplyUserEntity linkApplyUserEntity, int i) {
            // The number shown is the adapter position plus one, so the top row reads 1.
            this.tvNum.setText(String.valueOf(i + 1));
            // Loads the portrait resized to 40 by 40, with default_head_small as the default
            // image.
            ImageLoader.loadResizedImage(ImageUrlUtil.toUrl(linkApplyUserEntity.portrait), this.ivHead, R.drawable.default_head_small, 40, 40);
            this.tvName.setText(linkApplyUserEntity.nick);
        }
    }
}
