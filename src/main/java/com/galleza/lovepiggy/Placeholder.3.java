package com.galleza.lovepiggy;

/**
 * Empty class with only a public no-argument constructor.
 */
class Placeholder {
    public Placeholder() {}
}
