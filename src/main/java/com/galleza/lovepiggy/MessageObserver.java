/*
 * Adapts java.util.Observer so that subclasses only receive MessageCenter.Message notifications,
 * unpacked into an event name and JSON data.
 */
package com.galleza.lovepiggy;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Description: 消息观察者
 *
 */
public abstract class MessageObserver implements Observer {

    @Override
    public final void update(Observable o, Object arg) {
        // Any other argument type, including null, is ignored without calling onMessage.
        if (arg instanceof MessageCenter.Message) {
            MessageCenter.Message msgBean = (MessageCenter.Message) arg;
            onMessage(msgBean.event, msgBean.data);
        }
    }

    public abstract void onMessage(String event, JSONObject jsonObject);
}
