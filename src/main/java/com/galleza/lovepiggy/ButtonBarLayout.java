package com.galleza.lovepiggy;

/**
 * VIP check under the name the follow-button styling uses; see {@link VipManager}.
 */
public final class ButtonBarLayout {
    public static final ButtonBarLayout INSTANCE = new ButtonBarLayout();

    private ButtonBarLayout() {
    }

    /** Whether the VIP level gets the VIP look. */
    public boolean cancelAll(int vipLevel) {
        return VipManager.INSTANCE.isVipLevel(vipLevel);
    }
}
