package com.galleza.lovepiggy;

/**
 * Pull-to-refresh handler as a class: a pull starts only while the content is at its top (see
 * PullRefreshHandler); subclasses say what a refresh does in onRefreshBegin.
 */
public abstract class DefaultRefreshHandler implements PullRefreshHandler {
}
