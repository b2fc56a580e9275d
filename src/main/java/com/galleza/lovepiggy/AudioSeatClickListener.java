package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Seat taps keyed by seat. onSeatUserClick adds the seated user and slt.
 */
public interface AudioSeatClickListener {

    void onLoveValueClick(UserModel user);

    void onEmptySeatClick(int seat);

    void onSeatUserClick(UserModel user, int seat, int slt);
}
