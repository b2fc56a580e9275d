/*
 * Declares an action dispatch that reports an int result and a callback to a listener.
 */
package com.galleza.lovepiggy;

public interface AccessibilityHandler {

	public interface Listener {
		void onResult(int result, ChildLayout.Callback callback);
	}

	void dispatch(final int action, final Listener listener);
}
