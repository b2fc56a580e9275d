/*
 * Model for a pay request from the web page, carrying the charge id, money, source and extension
 * fields under "data".
 */
package com.quavatro.cyvozo.common.widget.webkit.bridge.model;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class InkeJavaScriptPayModel extends BaseModel {
	@SerializedKey(value = "data")
	public PayData data;

	/**
	 * Non-static inner class, so each instance belongs to an enclosing InkeJavaScriptPayModel.
	 */
	public class PayData {
		@SerializedKey(value = "charge_id")
		public int chargeId;
		@SerializedKey(value = "extend_data")
		public String extendData;
		@SerializedKey(value = "extend_act")
		public String extendAct;
		@SerializedKey(value = "money")
		public int money;
		@SerializedKey(value = "from")
		public String from;
	}
}
