/*
 * Compares two ItemEntity lists by position for DiffUtil, using the same rules as the adapter's
 * item callback but reading each row through getData. Two rows are the same item when their gift
 * ids are equal. Their contents match only if name, bag object and count, level object, level and
 * experience, and selection all agree.
 */
package com.cyvozo.gift.giftwall.slider.gift.page;

import androidx.recyclerview.widget.DiffUtil;

import com.galleza.lovepiggy.GiftLevelInfo;
import com.galleza.lovepiggy.ItemEntity;
import com.cyvozo.gift.giftwall.delegate.model.GiftFreePkg;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.List;

public class GiftWallPageDiffCallBack extends DiffUtil.Callback {
    private List<ItemEntity> oldList;
    private List<ItemEntity> newList;

    public GiftWallPageDiffCallBack(List<ItemEntity> oldList, List<ItemEntity> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list reports size zero, so DiffUtil sees every row of the other list as inserted
        // or removed and never calls get on the null list.
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is the gift id alone, so a row whose other fields changed is still matched and
        // then checked in areContentsTheSame.
        final GiftModel oldModel = (GiftModel) oldList.get(oldItemPosition).getData();
        final GiftModel newModel = (GiftModel) newList.get(newItemPosition).getData();
        IKLog.d("-->1:" + Boolean.toString(oldModel.id == (newModel.id)));
        return oldModel.id == (newModel.id);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final GiftModel oldModel = (GiftModel) oldList.get(oldItemPosition).getData();
        final GiftModel newModel = (GiftModel) newList.get(newItemPosition).getData();
        // This covers rows whose getData returns null. Such a pair always counts as changed, so
        // the row is rebound.
        if (oldModel == null || newModel == null) {
            IKLog.d("-->2:");
            return false;
        }
        IKLog.d("oldItemPosition:" + oldItemPosition + "--" + "newItemPosition:" + newItemPosition);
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
        // This is reference equality, so two separately built bag objects count as different even
        // with the same num.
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
        // Level info is also compared by reference: equal values in distinct objects still return
        // false.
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
        //选择状态
        if (oldModel.isSelected != newModel.isSelected) {
            IKLog.d("-->9:");
            return false;
        }

        IKLog.d("-->10:");
        return true;
    }

}
