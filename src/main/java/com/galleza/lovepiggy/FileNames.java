package com.galleza.lovepiggy;

/**
 * File names made from text (a user id, a resource address): the text's MD5 as lower-case hex, so
 * the same text always gives the same, file-system-safe name.
 */
public final class FileNames {
    private FileNames() {
    }

    public static String toFileName(String text) {
        return HashHelper.hash(text);
    }

    public static String encode(String text) {
        return toFileName(text);
    }
}
