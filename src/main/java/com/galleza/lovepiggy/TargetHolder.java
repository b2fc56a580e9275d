/*
 * Pairs a TargetItem with an enabled flag. Both are fixed at construction, since neither field has
 * a setter.
 */
package com.galleza.lovepiggy;

public class TargetHolder {

    private TargetItem target;
    private boolean enabled = false;

    public TargetHolder(TargetItem target, boolean enabled) {
        this.target = target;
        this.enabled = enabled;
    }

    public TargetItem getTarget() {
        return target;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
