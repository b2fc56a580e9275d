package com.galleza.lovepiggy;

/**
 * A treasure box was opened in the room; boxType picks its animation (101 wood, 201 copper,
 * 301 silver, 401 gold).
 */
public class TreasureBoxEvent {
    public final int boxType;

    public TreasureBoxEvent(int boxType) {
        this.boxType = boxType;
    }
}
