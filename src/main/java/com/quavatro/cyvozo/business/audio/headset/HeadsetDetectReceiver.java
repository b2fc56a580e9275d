/*
 * Watches Android headset plug broadcasts. register stamps a new receiver with the current time,
 * attaches the listener, registers it and keeps it in a static map under that stamp. cancel
 * detaches the listener and unregisters only a receiver that is still in that map. Each broadcast
 * carrying a state may show a toast, then hands the state to the listener.
 */
package com.quavatro.cyvozo.business.audio.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galleza.lovepiggy.MainThreadToast;
import com.galleza.lovepiggy.sanitizeWindowFeatureId;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.HashMap;
import java.util.Map;

public class HeadsetDetectReceiver extends BroadcastReceiver {
    private int lastState = -1;
    private static Map<Long,HeadsetDetectReceiver> receivers = new HashMap<>();
    private long timestamp;
    private sanitizeWindowFeatureId headSetChangedListener;

    public HeadsetDetectReceiver(long ts){
        timestamp = ts;
    }

    public long getTimestamp(){
        return timestamp;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.HEADSET_PLUG".equals(action) && intent.hasExtra("state")) {
            int currentState = intent.getIntExtra("state", 0);
             // The first broadcast only records the state, because lastState is still -1. For
             // example, states 1 then 0 give no toast, then the unplug toast.
             if (currentState == 0 && lastState != -1) {
                MainThreadToast.showText("耳机已拔出");
            } else if (currentState == 1 && lastState != -1) {
                MainThreadToast.showText("耳机已插入");
            }
            lastState = currentState;
            // Reached on every broadcast with a state, including the first.
            if (headSetChangedListener != null){
                headSetChangedListener.cancelAll(currentState);
            }
        }
    }

    public void setOnHeadSetChangedListener(sanitizeWindowFeatureId listener){
        headSetChangedListener = listener;
    }

    public static HeadsetDetectReceiver register(Context context,sanitizeWindowFeatureId listener){
        final Long stamp = System.currentTimeMillis();
        HeadsetDetectReceiver receiver = new HeadsetDetectReceiver(stamp);
        receiver.setOnHeadSetChangedListener(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        context.registerReceiver(receiver, filter);
        receivers.put(stamp,receiver);
        return receiver;
    }

    public static void cancel(Context context,HeadsetDetectReceiver receiver){
        if(receiver == null) return ;
        // The listener is dropped first, so even a receiver missing from the map stops calling it.
        receiver.setOnHeadSetChangedListener(null);
        // A receiver no longer in the map, such as one already cancelled, is not unregistered
        // again. A failed unregister is logged, and its entry is still removed.
        if(receivers.containsKey(receiver.getTimestamp())){
            try {
                context.unregisterReceiver(receiver);
            }catch (Exception e) {
                e.printStackTrace();
                IKLog.e("HeadsetDetectReceiver", "unregisterHeadReceiver error ", new Object[0]);
            }
            receivers.remove(receiver.getTimestamp());
        }
    }
}
