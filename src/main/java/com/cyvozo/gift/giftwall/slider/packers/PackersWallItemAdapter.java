/*
 * Feeds one page of PackersModel items to a RecyclerView. Items that carry a gift model get the
 * bags holder, and all other items get the normal holder. Before the holder's bind runs, each item
 * view is resized from the shared ScreenInfo times the item's own width and height rates, so items
 * on one page can differ in size.
 */
package com.cyvozo.gift.giftwall.slider.packers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.ScreenInfo;
import com.cyvozo.gift.giftwall.delegate.model.PackersModel;
import com.cyvozo.gift.giftwall.slider.packers.holder.PackersItemBagsViewHolder;
import com.cyvozo.gift.giftwall.slider.packers.holder.PackersItemNormalViewHolder;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class PackersWallItemAdapter extends BaseRecyclerAdapter {

    private ScreenInfo screenInfo;

    public PackersWallItemAdapter(Context context, ScreenInfo screenInfo) {
        super(context);
        this.screenInfo = screenInfo;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType){
            case 1:
                view = inflater.inflate(PackersItemBagsViewHolder.LAYOUT_RES, parent, false);
                return new PackersItemBagsViewHolder(view);
            default:
                view = inflater.inflate(PackersItemNormalViewHolder.LAYOUT_RES, parent, false);
                return new PackersItemNormalViewHolder(view);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so an id belongs to a slot rather than to a
        // particular model.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or a null entry falls back to the base class's view type, which the
        // creator maps to the normal holder.
        if (CollectionUtils.isEmpty(getItems()) || getItems().get(position) == null ){
            return super.getItemViewType(position);
        }
        if (((PackersModel)getItems().get(position)).getGiftModel() != null){
            return 1; //礼物
        }
        return 2; //背包
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    public void bindItem(BaseRecycleViewHolder baseRecycleViewHolder, int position) {
        PackersModel packersModel = (PackersModel) getItems().get(position);
        ViewGroup.LayoutParams layoutParams = baseRecycleViewHolder.itemView.getLayoutParams();
        // For example, a screen height of 1920 and a height rate of 0.25 give 480 pixels; the int
        // cast drops any fraction.
        layoutParams.height = (int)(screenInfo.height * packersModel.getHeightRate());
        layoutParams.width = (int)(screenInfo.width * packersModel.getWidthRate());
        baseRecycleViewHolder.itemView.setLayoutParams(layoutParams);
        baseRecycleViewHolder.bind(getItems() == null || getItems().size() == 0 ? null : (PackersModel) getItems().get(position), position);
    }
}
