package com.galleza.lovepiggy;

/**
 * Something that can be let go of its view or listener when that one goes away.
 */
public interface Detachable {
    void detach();
}
