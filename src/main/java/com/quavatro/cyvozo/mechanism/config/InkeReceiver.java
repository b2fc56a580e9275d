/*
 * Turns system broadcasts about connectivity, phone calls and headset plugging into app events.
 * Connectivity work is posted to the main looper: it refreshes DeviceSystemInfo.networkType and
 * posts bus events. The SDK is also told about the change when some network is available. Call and
 * headset broadcasts post numbered messages to MainLooperMessageBus right away.
 */
package com.quavatro.cyvozo.mechanism.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.galleza.lovepiggy.ActivityChooserModel$ActivityChooserModelClient;
import com.galleza.lovepiggy.onLongClick;
import com.galleza.lovepiggy.MainLooperMessageBus;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.DeviceSystemInfo;
import com.quavatro.cyvozo.base.utils.android.Networks;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

public class InkeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		final String action = intent.getAction();
		if (action == null) {
			return;
		}

		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// Posting runs the refresh on the main thread after onReceive returns, not inside it.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					DeviceSystemInfo.networkType = Network.getNetworkType(context);
					EventBusWrapper.getDefault().post(new ActivityChooserModel$ActivityChooserModelClient(Networks.GiftWishUploadImageAdapter()));

					// 通知SDK网络变化
					if (Network.getNetworkMode() != Network.NetworkMode.NO_AVAILABLE_NETWORK) {
						try {
							SDKToolkit.networkChanged();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				
					EventBusWrapper.getDefault().post(new onLongClick());
					MainLooperMessageBus.getInstance().post(2050, 0, 0, null);
				}
			});

		} else if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			// 呼出去电
			MainLooperMessageBus.getInstance().post(3030, 0, 0, null);
		} else if (action.equals("android.intent.action.PHONE_STATE")) {
			// IDLE posts 3031. RINGING and OFFHOOK both post 3030, the same message as an outgoing
			// call.
			String phoneState = intent.getStringExtra("state");
			if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
				// 通话结束
				MainLooperMessageBus.getInstance().post(3031, 0, 0, null);
			} else if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
				// 通话进入
				MainLooperMessageBus.getInstance().post(3030, 0, 0, null);
			} else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				// 通话接通了
				MainLooperMessageBus.getInstance().post(3030, 0, 0, null);
			}
		} else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
			// 耳机插拔...
			if (intent.getIntExtra("state", 0) == 0) {
				// Unplugged (0) and plugged (1) both post 3011, with the state as its first
				// argument. Any other state value posts nothing.
				MainLooperMessageBus.getInstance().post(3011, 0, 0, null);
			} else if (intent.getIntExtra("state", 0) == 1) {
				// 插入耳机...
				MainLooperMessageBus.getInstance().post(3011, 1, 0, null);
			}
		}
	}
	
}
