package com.galleza.lovepiggy;

import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean;

import java.util.ArrayList;

/**
 * Hears the gifts a user has received (null when the request failed).
 */
public interface UserGiftListener {
    void onDataLoaded(ArrayList<UserGiftBean> datas);
}
