package com.galleza.lovepiggy;

/**
 * Another name for {@link UriHandler}.
 */
public abstract class RouteHandler extends UriHandler {
}
