/*
 * A BaseRecord subclass that adds no fields or behaviour of its own.
 */
package com.galleza.lovepiggy;

class EmptyRecord extends BaseRecord {

    public EmptyRecord() {
    }

}
