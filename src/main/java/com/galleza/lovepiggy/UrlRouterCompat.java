package com.galleza.lovepiggy;

/**
 * Package-private and adds nothing; all behaviour comes from UrlRouterCompatBase.
 */
class UrlRouterCompat extends UrlRouterCompatBase {

    public UrlRouterCompat() {
    }

}
