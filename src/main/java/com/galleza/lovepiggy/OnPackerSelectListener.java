package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.PackersModel;

/**
 * Told when a bag (packers) item of the gift wall is tapped.
 */
public interface OnPackerSelectListener {

    void onPackerClick(PackersModel packer);
}
