package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.PackersModel;

/**
 * Told when a bag (packers) item is chosen on the gift wall; a tap reaches onPackersSelected.
 */
public interface PackersSelectListener extends PackersWallLayout {

    void onPackersSelected(PackersModel packer);

    @Override
    default void onPackerClick(PackersModel packer) {
        onPackersSelected(packer);
    }
}
