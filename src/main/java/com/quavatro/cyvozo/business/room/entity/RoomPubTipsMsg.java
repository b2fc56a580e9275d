package com.quavatro.cyvozo.business.room.entity;

/**
 * Look of a tip line in the public chat: background colour, icon, and whether the sender's nick
 * is shown.
 */
public class RoomPubTipsMsg {
    private String bgColor;
    private String icon;
    private boolean displayNick;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isDisplayNick() {
        return displayNick;
    }

    public void setDisplayNick(boolean displayNick) {
        this.displayNick = displayNick;
    }
}
