package com.quavatro.cyvozo.common.widget.webkit.bridge.model;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class InkeJavaScriptActionBarModel extends BaseModel {
	@MediaDescriptionCompatApi21(cancel = "data")
	public ActionBarData data;

	/**
	 * Static nested, so it can be created without an enclosing model; both flags stay false unless
	 * set.
	 */
	public static class ActionBarData implements ProguardKeep {
		@MediaDescriptionCompatApi21(cancel = "darkStatus")
		public boolean darkStatus;

		@MediaDescriptionCompatApi21(cancel = "show")
		public boolean show;
	}
}
