/*
 * Abstract widget item that holds a value of type T, is laid out with an offset, a selection
 * amount and a hover flag, reports its bounds, and is disabled by default.
 */
package com.galleza.lovepiggy;

public abstract class PositionedWidget<T, F> implements WidgetItem {
    public abstract void layout(LayoutParent parent, T value, float offset, float select, boolean hover);

    public abstract WidgetBounds getBounds();

    public abstract T getValue();

    public abstract void setValue(T value);


    @Override
    public boolean isEnabled() {
        return false;
    }
}
