/*
 * Shows a user's gifts in a RecyclerView, with items and the inflater kept by BaseRecyclerAdapter.
 * Each row is inflated from item_user_gift. Binding goes from onBindViewHolder through
 * bindGiftItem to the holder, which casts the item to UserGiftBean and shows its image, its
 * formatted count and a right divider that depends on position.
 */
package com.quavatro.cyvozo.user.gift.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.NumberFormatter;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean;

public class UserGiftAdapter extends BaseRecyclerAdapter {


	public UserGiftAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseRecycleViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_user_gift, parent, false);
		return new UserGiftHolder(view);
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindGiftItem((BaseRecycleViewHolder) holder, position);
	}

	/**
	 * Takes the item at position from getItems(), so position must lie within that list.
	 */
	public void bindGiftItem(BaseRecycleViewHolder holder, int position) {
		holder.bindData(getItems().get(position), position);
	}


	@Override public int getItemCount() {
		return super.getItemCount();
	}

	public class UserGiftHolder extends BaseRecycleViewHolder {

		@Override public void bindData(Object data, int position) {
			// Items that are not UserGiftBean throw ClassCastException here.
			bindGift((UserGiftBean) data, position);
		}

		SimpleDraweeView ivIcon;
		TextView tvName;
		View viewRight;

		public UserGiftHolder(View itemView) {
			super(itemView);
			ivIcon = (SimpleDraweeView) findViewById(R.id.iv_gift_icon);
			tvName = (TextView) findViewById(R.id.tv_gift_name);
			viewRight = findViewById(R.id.view_right);
		}

		public void bindGift(UserGiftBean bean, int position) {
			// A null item leaves the row's views untouched.
			if(bean == null) {
				return;
			}

			FrescoHelper.loadDefault(ivIcon, bean.image, ImageRequest.CacheChoice.DEFAULT);
			tvName.setText(NumberFormatter.format(bean.num));

			// no right divider after every fifth item
			int index = position + 1;
			if(index % 5 == 0) {
				viewRight.setVisibility(View.GONE);
			} else {
				// Holders are recycled, so a divider hidden on an earlier bind has to be shown
				// again here.
				viewRight.setVisibility(View.VISIBLE);
			}
		}
	}

}
