package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

/** The whole queue of a room's commercial delegate (the users waiting in it), on the event bus. */
public class QueueEvent {
    public List<UserModel> data;

    public QueueEvent(List<UserModel> data) {
        this.data = data;
    }
}
