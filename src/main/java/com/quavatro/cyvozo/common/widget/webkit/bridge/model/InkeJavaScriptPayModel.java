package com.quavatro.cyvozo.common.widget.webkit.bridge.model;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class InkeJavaScriptPayModel extends BaseModel {
	@MediaDescriptionCompatApi21(cancel = "data")
	public PayData data;

	/**
	 * Inner, not static: every PayData needs an enclosing InkeJavaScriptPayModel instance. Unset
	 * chargeId stays 0.
	 */
	public class PayData {
		@MediaDescriptionCompatApi21(cancel = "charge_id")
		public int chargeId;
		@MediaDescriptionCompatApi21(cancel = "extend_data")
		public String extendData;
		@MediaDescriptionCompatApi21(cancel = "extend_act")
		public String extendAct;
		@MediaDescriptionCompatApi21(cancel = "money")
		public int money;
		@MediaDescriptionCompatApi21(cancel = "from")
		public String from;
	}
}
