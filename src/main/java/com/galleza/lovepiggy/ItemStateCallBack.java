package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.PackersModel;

/**
 * Told by the gift wall's bag (packers) slider how its selection changes: a packer picked (type 1)
 * or the bag left without one, a gift deselected, or a frozen item tapped. A tap on a packer
 * counts as picking it.
 */
public interface ItemStateCallBack extends PackersWallLayout {

    void onSelectedEmptyState(int type, PackersModel packer);

    void onUnselectedState(GiftModel gift);

    void onFreezeClick();

    @Override
    default void onPackerClick(PackersModel packer) {
        onSelectedEmptyState(1, packer);
    }
}
