package com.quavatro.cyvozo.business.room.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galleza.lovepiggy.EventBus;
import com.galleza.lovepiggy.NetworkChangedEvent;
import com.quavatro.cyvozo.mechanism.network.Network;

/**
 * Registered for connectivity broadcasts while the main page lives; posts each change to the
 * event bus as a NetworkChangedEvent (which NetworkStateEvent and NetworkChangeEvent subscribers
 * get too).
 */
public class NetWorkStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        EventBus.getDefault().post(new NetworkChangedEvent(Network.isNetworkAvailable(context)));
    }
}
