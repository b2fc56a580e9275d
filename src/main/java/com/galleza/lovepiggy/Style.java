package com.galleza.lovepiggy;

/**
 * How the long connection is set up; DEFAULT is the only style.
 */
public enum Style {
    DEFAULT
}
