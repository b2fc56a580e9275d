package com.galleza.lovepiggy;

/**
 * Package-private and adds nothing; all behaviour comes from UrlRouter.
 */
class UrlRouterCompat extends UrlRouter {

    public UrlRouterCompat() {
    }

}
