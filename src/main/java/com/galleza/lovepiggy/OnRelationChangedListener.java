package com.galleza.lovepiggy;

/**
 * Told when the block state towards a user changes (true: now blocked).
 */
public interface OnRelationChangedListener {
    void onRelationChanged(boolean isBlack);
}
