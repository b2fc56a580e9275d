/*
 * Package-private subclass of CardViewImpl that adds only an empty constructor.
 */
package com.galleza.lovepiggy;

class CardViewDelegate extends CardViewImpl {
    public CardViewDelegate() {
    }
}
