/*
 * Package-private VariableBase subclass that adds only a public no-argument constructor.
 */
package com.galleza.lovepiggy;

class VariableKey extends VariableBase {

    public VariableKey() {
    }
}
