package com.galleza.lovepiggy;

/**
 * JS bridge listener of the full web page (InKeWebActivity).
 */
public interface InKeJsBridgeListener extends JsListener {
}
