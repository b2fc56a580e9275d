package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean;

import java.util.ArrayList;

/**
 * Hears the medals of a user (null when the request failed).
 */
public interface UserMedalsListener {
    void onMedalsReceived(ArrayList<UserMedalBean> data);
}
