/*
 * Extends BaseValueProvider with four int getters, named first to fourth.
 */
package com.galleza.lovepiggy;

public interface ValueProvider extends BaseValueProvider {
    int getFirstValue();

    int getFourthValue();

    int getSecondValue();

    int getThirdValue();
}
