/*
 * Abstract base that implements WidgetContainer without adding any members of its own.
 */
package com.galleza.lovepiggy;

public abstract class findWidget implements WidgetContainer {
}
