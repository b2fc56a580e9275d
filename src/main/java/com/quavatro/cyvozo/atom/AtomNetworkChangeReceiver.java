package com.quavatro.cyvozo.atom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On each connectivity change, the network fields of the atom model (connection type, Wi-Fi) are
 * read again.
 */
public class AtomNetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AtomManager.getInstance().initNetworkInfo();
    }
}
