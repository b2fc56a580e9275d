/*
 * Shows one page of gift tiles, building one of five view holder types by view type and sizing
 * each tile from the builder's item style scaled by the gift's width and height rates. Each new
 * list is copied and submitted to an AsyncListDiffer. The diffed rows are matched by gift id and
 * compared field by field, so only tiles whose compared fields changed are rebound. The base
 * adapter, which getItem and the click handler read, receives the list only when the differ
 * commits it.
 */
package com.cyvozo.gift.giftwall.slider.gift.page;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import com.galleza.lovepiggy.GiftItemStyle;
import com.galleza.lovepiggy.GiftLevelInfo;
import com.galleza.lovepiggy.ListRow;
import com.cyvozo.gift.giftwall.delegate.model.GiftFreePkg;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.slider.gift.GiftWallSliderContainer;
import com.cyvozo.gift.giftwall.slider.gift.page.holder.item.BaseItemViewHolder;
import com.cyvozo.gift.giftwall.slider.gift.page.holder.item.ItemBagsViewHolder;
import com.cyvozo.gift.giftwall.slider.gift.page.holder.item.ItemDynamicViewHolder;
import com.cyvozo.gift.giftwall.slider.gift.page.holder.item.ItemNormalViewHolder;
import com.cyvozo.gift.giftwall.slider.gift.page.holder.item.ItemRedPkgViewHolder;
import com.cyvozo.gift.giftwall.slider.gift.page.holder.item.ItemUserLeverViewHolder;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for one page of gift tiles. The list goes to an AsyncListDiffer and, once diffed, to the
 * base adapter for getItem, so update notifications come from diffing each new list against the
 * previous one.
 */
public class GiftWallItemAdapter extends InkeBaseRecyclerAdapter {

    private Context context;
    private GiftWallSliderContainer.Builder builder;
    /**
     * Holds the last committed list and sends the insert, remove, move and change calls straight
     * to this adapter, which is passed as the update target.
     */
    private AsyncListDiffer<ListRow> differ;

    public GiftWallItemAdapter(Context context, GiftWallSliderContainer.Builder builder) {
        super(context);
        this.differ = new AsyncListDiffer(this, new DiffUtil.ItemCallback<ListRow>(){

            @Override
            public boolean areItemsTheSame(ListRow oldItem, ListRow newItem) {
                return isItemSame(oldItem,newItem);
            }

            @Override
            public boolean areContentsTheSame(ListRow oldItem, ListRow newItem) {
                return isContentSame(oldItem,newItem);
            }

            // Rows with the same gift id count as one tile, so a gift that moves in the list is
            // reported as a move rather than a removal plus an insertion.
            public boolean isItemSame(ListRow oldItem, ListRow newItem) {
                final GiftModel oldModel = (GiftModel) oldItem.getRowData();
                final GiftModel newModel = (GiftModel) newItem.getRowData();
                return oldModel.id == newModel.id;
            }

            // Checks run in order and the first difference returns false, with the log tag naming
            // which check failed. For example, with the same id, name and bag object, both
            // level_info null and isSelected flipped, it returns false at "-->9" and the tile is
            // rebound.
            public boolean isContentSame(ListRow oldItem, ListRow newItem) {
                if (oldItem == null || newItem == null) {
                    IKLog.d("-->2:");
                    return false;
                }
                final GiftModel oldModel = (GiftModel) oldItem.getRowData();
                final GiftModel newModel = (GiftModel) newItem.getRowData();
                IKLog.d("oldModel:" + oldModel.name + "--" + "newModel:" + newModel.name);
                //礼物id
                if (oldModel.id != newModel.id) {
                    IKLog.d("-->3:");
                    return false;
                }
                //礼物名
                if (oldModel.name != null && newModel.name != null && !oldModel.name.equals(newModel.name)) {
                    IKLog.d("-->4:");
                    return false;
                }
                //背包
                GiftFreePkg oldBIBag = oldModel.bag_item;
                GiftFreePkg newBIBag = newModel.bag_item;
                // Compares references: two distinct GiftFreePkg objects count as changed even when
                // their num values are equal.
                if (oldBIBag != newBIBag) {
                    IKLog.d("-->5:");
                    return false;
                }
                if (oldBIBag != null && newBIBag != null && oldBIBag.num != newBIBag.num) {
                    IKLog.d("-->5 2:");
                    return false;
                }
                //等级提升
                GiftLevelInfo oldLevel = oldModel.level_info;
                GiftLevelInfo newLevel = newModel.level_info;
                // Compares references here as well, so a newly built GiftLevelInfo marks the row
                // as changed whatever its values.
                if (oldLevel != newLevel) {
                    IKLog.d("-->6:");
                    return false;
                }
                if (oldLevel != null && newLevel != null && oldLevel.gift_level != newLevel.gift_level) {
                    IKLog.d("-->7:");
                    return false;
                }
                //贡献值
                if (oldLevel != null && newLevel != null && oldLevel.cur_level_exp != newLevel.cur_level_exp) {
                    IKLog.d("-->8:");
                    return false;
                }
                if (oldModel.isSelected != newModel.isSelected) {
                    IKLog.d("-->9:");
                    return false;
                }
                // All checks passed, so no change is dispatched and the visible holder keeps its
                // current binding.
                IKLog.d("-->10:");
                return true;
            }

        });
        this.context = context;
        this.builder = builder;
    }
    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // A view type other than 1 to 5 matches no case and returns null.
        BaseItemViewHolder item = null;
        switch (viewType) {
            case 1:
                // Only the normal holder receives the builder's from value, with an empty string
                // when there is no builder.
                item = new ItemNormalViewHolder(inflater.inflate(ItemNormalViewHolder.LAYOUT_ID, parent, false), builder != null ? builder.from : "");
                break;
            case 2:
                item = new ItemDynamicViewHolder(inflater.inflate(ItemDynamicViewHolder.LAYOUT_ID, parent, false));
                break;
            case 3:
                item = new ItemBagsViewHolder(inflater.inflate(ItemBagsViewHolder.LAYOUT_ID, parent, false));
                break;
            case 4:
                item = new ItemUserLeverViewHolder(inflater.inflate(ItemUserLeverViewHolder.LAYOUT_ID, parent, false));
                break;
            case 5:
                item = new ItemRedPkgViewHolder(inflater.inflate(ItemRedPkgViewHolder.LAYOUT_ID, parent, false));
                break;
        }

        return item;
    }

    @Override
    public void bindItem(BaseRecycleViewHolder holder, int position) {
        // getItem reads the base adapter's list, which setItems replaces only after the differ
        // commits, so positions match the notifications already dispatched.
        ListRow entity = (ListRow) getItem(position);
        if (entity == null) {
            return;
        }
        GiftModel model = (GiftModel) entity.getRowData();
        if (model == null) {
            return;
        }

        // Sizes are set on the holder's existing layout params before the base bind. For example,
        // an itemHeight of 100 with a heightRate of 1.5 gives 150, and the int cast drops any
        // fraction.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        GiftItemStyle itemSize = builder.itemStyle;
        lp.height = (int) (itemSize.itemHeight * model.heightRate);
        lp.width = (int) (itemSize.itemWidth * model.widthRate);
        super.bindItem(holder, position);

    }

    @Override
    public void setItems(List list) {
        // The list must be non-null, or the copy below throws.
        // The differ gets a fresh copy because submitting the same list instance again is ignored
        // and produces no diff. The base adapter takes the list when the differ commits it, so the
        // item count changes together with the notifications.
        List<ListRow> newList = new ArrayList<>(list);
        differ.submitList(newList, () -> super.setItems(list));
    }
}
