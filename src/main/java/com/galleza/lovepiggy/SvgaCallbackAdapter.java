package com.galleza.lovepiggy;

/**
 * An SVGA play listener with every hook empty (those of {@link SVGACallback}), for callers that
 * override only one of them.
 */
public class SvgaCallbackAdapter extends SVGACallback {
}
