package com.galleza.lovepiggy;

/**
 * Adds no state or behaviour to BaseRecord.
 */
class Placeholder extends BaseRecord {

    public Placeholder() {
    }

}
