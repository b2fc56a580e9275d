/*
 * Concrete BaseAdditionsIterator subclass that adds only a public no-argument constructor.
 */
package com.galleza.lovepiggy;

class AdditionsIterator extends BaseAdditionsIterator {

    public AdditionsIterator() {
    }
}
