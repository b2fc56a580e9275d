package com.galleza.lovepiggy;

/**
 * Hears that the current user blocked or unblocked another user from a menu.
 */
public interface RelationChangedListener {
    void onRelationChanged(boolean isBlack);
}
