package com.galleza.lovepiggy;

/**
 * The listener a web view hands page calls to (see InKeWebView.setJsListener).
 */
public interface JsListener extends JsBridgeCallback {
}
