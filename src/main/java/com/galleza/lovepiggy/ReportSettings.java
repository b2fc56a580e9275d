package com.galleza.lovepiggy;

/**
 * Whether the user's location may be reported to the server (on unless turned off).
 */
public final class ReportSettings {

    private static final ReportSettings INSTANCE = new ReportSettings();

    private final PreferenceStores.BooleanStore enabled = PreferenceStores.booleanStore("LOCATION_REPORT_ENABLED", true);

    private ReportSettings() {
    }

    public static ReportSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled == null || enabled.getValue();
    }

    public void setEnabled(boolean on) {
        if (enabled != null) {
            enabled.setValue(on);
        }
    }
}
