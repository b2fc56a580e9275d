/*
 * Starts the network check activity and passes it the given config in encoded form.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;

import com.quavatro.cyvozo.network.diagnose.api.NetworkDiagnoseConfig;
import com.quavatro.cyvozo.network.diagnose.ui.CheckNetworkActivity;

public class NetworkDiagnoseLauncher {

	/**
	 * 网络诊断入口
	 * @param mConfig 配置信息
     */
	public void startDiagnose(Context context, NetworkDiagnoseConfig mConfig){
		Intent intent = new Intent(context, CheckNetworkActivity.class);
		// Whatever reads this extra must use the key "config" and decode the codec's encoded form.
		intent.putExtra("config", DiagnoseConfigCodec.encode(mConfig));
		context.startActivity(intent);
	}
}
