/*
 * A Handle that can also be resumed with a ParentHandle.
 */
package com.galleza.lovepiggy;

public interface Resumable extends Handle {
    void resume(ParentHandle head);
}
