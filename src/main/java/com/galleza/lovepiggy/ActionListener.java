/*
 * Declares two no-argument callbacks, onStart and onCancel, for implementers to fill in.
 */
package com.galleza.lovepiggy;

public interface ActionListener {
    void onStart();

    void onCancel();
}
