/*
 * Turns a seat index into a display label and shifts the numbering when the current live room is
 * in mode 2.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;

public class SeatLabels {

    public static String getSeatLabel(int seat) {
        if (RoomManager.ins().currentLive != null) {
            // In mode 2, seat 2 is labelled as host and seat 5 becomes "3号". In any other mode,
            // seat 5 becomes "4号".
            if (RoomManager.ins().currentLive.mode != 2) {
                return (seat - 1) + "号";
            } else {
                if (seat == 2) {
                    return "主持";
                } else {
                    return (seat - 2) + "号";
                }
            }
        } else {
            return (seat - 1) + "号";
        }
    }
}
