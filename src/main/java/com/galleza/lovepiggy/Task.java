/*
 * Callback with no arguments and no result, run through call.
 */
package com.galleza.lovepiggy;

public interface Task {

    void call();

}
