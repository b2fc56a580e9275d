/*
 * Contract for something that can be started, stopped, enabled or disabled.
 */
package com.galleza.lovepiggy;

public interface Controller {

    void start();

    void stop();
    
    void setEnabled(boolean enable);
    
}
