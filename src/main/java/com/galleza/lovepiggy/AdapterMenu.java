/*
 * Empty public class with only a no-argument constructor and no state.
 */
package com.galleza.lovepiggy;

public class AdapterMenu {

    public AdapterMenu() {
    }
}
