/*
 * Checks whether a string is null, empty, or made only of characters that String.trim removes.
 */
package com.galleza.lovepiggy;

import java.util.Random;

public class TextHelper {

    private static final Random random = new Random(System.currentTimeMillis());

    public static boolean isBlank(String input) {
        return null == input || input.trim().length() == 0;
    }

}
