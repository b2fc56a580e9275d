/*
 * execute routes the current click action from ClickUtils through DMGT rather than the uri given
 * to the constructor, and cancelling does nothing.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.route.DMGT;

public class RouteTransactAction extends BaseRouteAction {
    public RouteTransactAction(String uri, RouteCallback callback) {
        super(uri, callback);
    }

    @Override
    public void execute() {
        DMGT.route(ClickUtils.getClickAction());
    }

    @Override
    public void onCancel() {

    }
}
