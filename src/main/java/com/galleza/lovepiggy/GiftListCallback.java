/*
 * Receives the gift list that GiftListLoader delivers.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean;

import java.util.ArrayList;

public interface GiftListCallback {
    void onGiftsLoaded(ArrayList<UserGiftBean> gifts);
}
