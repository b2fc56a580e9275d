/*
 * Tracked object exposing an int priority and a reset operation.
 */
package com.galleza.lovepiggy;

/**
 * 跟踪对象
 */
public interface Trackable {

    int priority();

    void reset();

}
