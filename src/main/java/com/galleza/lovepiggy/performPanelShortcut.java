/*
 * Reports the current audio output route: cancelAll returns 1 for a wired headset, 2 when
 * Bluetooth A2DP, headset or health is connected, and -1 otherwise. The second method turns that
 * into a boolean.
 */
package com.galleza.lovepiggy;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;

public class performPanelShortcut {
    public performPanelShortcut() {
    }

    public static int cancelAll(Context context) {
        // "audio" is the Context.AUDIO_SERVICE name.
        AudioManager audioManager = (AudioManager)context.getSystemService("audio");
        if(audioManager == null) {
            return -1;
        } else if(audioManager.isWiredHeadsetOn()) {
            return 1;
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if(adapter == null) {
                // With no adapter, or with Bluetooth disabled, the result is -1.
                return -1;
            } else if(!adapter.isEnabled()) {
                return -1;
            } else {
                // The profile codes are 2 for A2DP, 1 for headset and 3 for health, and a state of
                // 2 means connected.
                int a2dpState = adapter.getProfileConnectionState(2);
                int headsetState = adapter.getProfileConnectionState(1);
                int healthState = adapter.getProfileConnectionState(3);
                int connectedState;
                if(a2dpState == 2) {
                    connectedState = a2dpState;
                } else if(headsetState == 2) {
                    connectedState = headsetState;
                } else if(healthState == 2) {
                    connectedState = healthState;
                } else {
                    connectedState = -1;
                }

                return connectedState != -1?2:-1;
            }
        }
    }

    public static boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Context context) {
        // True for either result 1 or 2, meaning a wired or connected Bluetooth route.
        return cancelAll(context) > -1;
    }
}
