/*
 * Input filter that truncates inserted text so the field stays within maxLength characters,
 * appending the suffix whenever it has to cut.
 */
package com.galleza.lovepiggy;

import android.text.InputFilter;
import android.text.Spanned;

public class LengthLimitFilter implements InputFilter {
    private final int maxLength;
    private final String suffix;

    public LengthLimitFilter(int length) {
        this(length, "...");
    }

    public LengthLimitFilter(int length, String suffix) {
        this.maxLength = length;
        this.suffix = suffix;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destinationLength, int dstEnd) {

        // Room left is maxLength minus the characters that remain once the replaced range is
        // removed; for example maxLength 10, dest length 8 and nothing replaced give 2, so
        // inserting "hello" yields "he...".
        int keep = this.maxLength - (dest.length() - (dstEnd - destinationLength));

        if(keep <= 0) {
            return "";
        } else if(keep >= end - start) {
            return null; // Keep original.
        } else {
            keep += start;
            // Steps back one char so a surrogate pair is not split; if that leaves nothing to
            // keep, nothing is inserted.
            if(Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if(keep == start) {
                    return "";
                }
            }

            return source.subSequence(start, keep).toString().concat(suffix);
        }

    }
}
