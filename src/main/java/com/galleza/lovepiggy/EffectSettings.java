package com.galleza.lovepiggy;

/**
 * Whether dynamic effects (such as animated head frames) are turned off; they follow the effect
 * switch of {@link GiftSwitchSettings}.
 */
public final class EffectSettings {
    private static final EffectSettings INSTANCE = new EffectSettings();

    private EffectSettings() {
    }

    public static EffectSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEffectDisabled() {
        return !GiftSwitchSettings.isEnabled();
    }
}
