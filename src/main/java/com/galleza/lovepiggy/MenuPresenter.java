/*
 * Declares five no-argument void operations that implementations must supply.
 */
package com.galleza.lovepiggy;

public interface MenuPresenter {
    void prepare();

    void begin();

    void end();

    void reset();

    void cancel();

}
