package com.galleza.lovepiggy;

/**
 * What a page host does for each JS bridge action; the actions built by
 * {@link JsBridgeActionFactory} call these once their parameters are parsed. The actions are the
 * web bridge's, declared in {@link WebBridgeCallback}.
 */
public interface JsBridgeCallback extends WebBridgeCallback {
}
