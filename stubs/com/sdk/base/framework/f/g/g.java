// Stand-in for the China Unicom one-key-login SDK (not served by any registry): its obfuscated operator enum; a() gives the
// operator's short name.
package com.sdk.base.framework.f.g;

public enum g {
    CUCC("CU");

    private final String shortName;

    g(String shortName) {
        this.shortName = shortName;
    }

    public String a() {
        return shortName;
    }
}
