/*
 * Gets and sets an int position together with an item adapter.
 */
package com.galleza.lovepiggy;

public interface PositionTracker {

    int getPosition();

    void setPosition(int position);

    void setAdapter(ItemAdapter<?> adapter);

    ItemAdapter<?> getAdapter();
}
