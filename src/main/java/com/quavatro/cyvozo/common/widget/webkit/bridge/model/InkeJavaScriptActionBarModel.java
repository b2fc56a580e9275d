/*
 * Model for an action-bar message from the web page, whose payload under the "data" key says
 * whether to show the bar and use dark status.
 */
package com.quavatro.cyvozo.common.widget.webkit.bridge.model;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class InkeJavaScriptActionBarModel extends BaseModel {
	@SerializedKey(value = "data")
	public ActionBarData data;

	/**
	 * Implements ProguardKeep, which the pay model's nested payload class does not.
	 */
	public static class ActionBarData implements ProguardKeep {
		@SerializedKey(value = "darkStatus")
		public boolean darkStatus;

		@SerializedKey(value = "show")
		public boolean show;
	}
}
