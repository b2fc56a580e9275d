/*
 * Whitespace test that also accepts Unicode spaces such as the no-break space.
 */
package com.galleza.lovepiggy;

/**
 * Character classes.
 */
public final class CharMatchers {

    private CharMatchers() {
    }

    public static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
}
