/*
 * Implements every MenuItemImpl callback as a no-op, so it can be passed where a MenuItemImpl is
 * required or subclassed to override only the callbacks needed.
 */
package com.galleza.lovepiggy;

public class EmptyMenuItem implements MenuItemImpl {
    @Override
    public void onMenuHelper(MenuHelper menu) {

    }

    @Override
    public void onActionFormatChanged(ActionFormatEvent item) {

    }

    @Override
    public void onAppendModifier(ModifierEvent menu) {

    }

    @Override
    public void onActionButton(ActionButtonEvent menu) {

    }

    @Override
    public void onAppendModifierRemoved(ModifierEvent menu) {

    }

    @Override
    public void onTitleForItemView(ItemTitleEvent menu) {

    }
}
