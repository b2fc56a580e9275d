/*
 * Static string helpers: null-safe and case-insensitive comparisons, literal replace-all, prefix
 * and suffix checks, blank and empty tests, repetition, JSON conversion and resource string
 * lookup. Each overload that takes an int mask and an extra Object clears ignoreCase when a given
 * bit is set, then delegates to the plain version. Replace finds each occurrence with
 * StringSearch.indexOf and copies the untouched stretches between matches.
 */
package com.galleza.lovepiggy;

import java.util.Collection;
import java.util.Iterator;

public class StringUtils extends StringUtilsBase {

    public StringUtils() {
    }

    public static boolean equalsNullSafe(String source, String other, boolean ignoreCase) {
        // Two nulls are equal, and a null source against a non-null other is unequal. A non-null
        // source against a null other is false from either equals method.
        return source == null ? other == null : !ignoreCase ? source.equals(other) : source.equalsIgnoreCase(other);
    }

    public static String replace(String input, String oldValue, String newValue, boolean ignoreCase, int mask, Object ignored) {
        // When bit 4 is set, the replace is case-sensitive. Otherwise the given ignoreCase is
        // used. The last argument is not read.
        return replace(input, oldValue, newValue, (mask & 4) != 0 ? false : ignoreCase);
    }

    public static final String replace(String input, String oldValue, String newValue, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(input, "");
        Intrinsics.checkNotNullParameter(oldValue, "");
        Intrinsics.checkNotNullParameter(newValue, "");
        // The search starts at index 0. With no match, the original input is returned without
        // copying.
        int keyword = StringSearch.indexOf(input, oldValue, 0, ignoreCase);
        if (keyword < 0) {
            return input;
        } else {
            int i = 0;
            int oldLength = oldValue.length();
            // The step is at least 1, so an empty oldValue still advances. Replacing "" with "-"
            // in "ab" gives "-a-b-".
            int increment = Ranges.coerceAtLeast(oldLength, 1);
            // The capacity allows for one replacement, and the builder grows when there are more.
            // A negative sum means the int overflowed, which is reported as OutOfMemoryError.
            // Example: "abcab" with "ab" replaced by "x" gives 5 - 2 + 1 = 4.
            int length = (input.length() - oldLength) + newValue.length();
            if (length < 0) {
                throw new OutOfMemoryError();
            }
            StringBuilder result = new StringBuilder(length);
            do {
                result.append(input, i, keyword).append(newValue);
                i = keyword + oldLength;
                // A match can sit at input.length() only when oldValue is empty. The loop stops
                // there so no search starts past the end.
                if (keyword >= input.length()) {
                    break;
                }
                keyword = StringSearch.indexOf(input, oldValue, keyword + increment, ignoreCase);
            } while (keyword > 0);
            // Copies the tail after the last match. For "abcab" with "ab" replaced by "x": "x",
            // then "cx", then an empty tail, giving "xcx".
            result.append(input, i, input.length());
            String it = result.toString();
            Intrinsics.checkNotNullExpressionValue(it, "");
            return it;
        }
    }

    public static boolean startsWith(String prefix, String suffix, boolean ignoreCase, int signature, Object ibinder) {
        // When bit 2 is set, the check is case-sensitive. The first argument is the string
        // checked, the second is the prefix, and the final Object is not read.
        return startsWith(prefix, suffix, (signature & 2) != 0 ? false : ignoreCase);
    }

    public static final boolean startsWith(String receiver, String prefix, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(receiver, "");
        Intrinsics.checkNotNullParameter(prefix, "");
        // The case-insensitive path compares prefix.length() chars from offset 0 of both strings.
        // It returns false when receiver is shorter than the prefix.
        return !ignoreCase ? receiver.startsWith(prefix) : regionMatches(receiver, 0, prefix, 0, prefix.length(), ignoreCase);
    }

    public static boolean endsWith(String prefix, String suffix, boolean ignoreCase, int signature, Object ibinder) {
        // Same bit-2 rule as the startsWith overload. The second argument is the suffix.
        return endsWith(prefix, suffix, (signature & 2) != 0 ? false : ignoreCase);
    }

    public static final boolean endsWith(String receiver, String suffix, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(receiver, "");
        Intrinsics.checkNotNullParameter(suffix, "");
        // The case-insensitive path compares the suffix with the receiver's last chars. A suffix
        // longer than the receiver gives a negative offset, and then regionMatches returns false.
        return !ignoreCase ? receiver.endsWith(suffix) : regionMatches(receiver, receiver.length() - suffix.length(), suffix, 0, suffix.length(), true);
    }

    public static boolean isBlank(CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(charSequence, "");
        // Empty text counts as blank. Otherwise the first char that CharMatchers does not treat as
        // whitespace returns false, so "  \t" is blank and " a " is not.
        if (charSequence.length() != 0) {
            Iterable iterable = StringSearch.indices(charSequence);
            if (!(iterable instanceof Collection) || !((Collection)iterable).isEmpty()) {
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    int nextInt = ((IntIterator)iterator).nextInt();
                    if (!CharMatchers.isWhitespace(charSequence.charAt(nextInt))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static final boolean regionMatches(String receiver, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(receiver, "");
        Intrinsics.checkNotNullParameter(other, "");
        // Both paths use String.regionMatches, which returns false rather than throwing when an
        // offset and the length fall outside either string.
        return !ignoreCase ? receiver.regionMatches(thisOffset, other, otherOffset, length) : receiver.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    public static String repeat(CharSequence charSequence, int n2) {
        String it;
        CharSequence charSequence2;
        Intrinsics.checkNotNullParameter(charSequence, "");
        int i2 = n2 >= 0 ? 1 : 0;
        // A negative count throws. A count of 0 gives "", and a count of 1 gives the text as a
        // String.
        if (i2 == 0) {
            throw new IllegalArgumentException(("Count 'n' must be non-negative, but was " + n2 + '.').toString());
        } else {
            if (n2 == 0) {
                it = "";
            } else if (n2 == 1) {
                it = charSequence.toString();
            } else {
                int i3 = charSequence.length();
                // Empty text gives "" for any count above 1.
                if (i3 == 0) {
                    charSequence2 = (CharSequence)"";
                    return charSequence2.toString();
                } else if (i3 == 1) {
                    // The single-char path fills a char array of length n2, so repeat("a", 3)
                    // gives "aaa".
                    i2 =  n2;
                    char first = charSequence.charAt(0);
                    char[] cArr = new char [i2];
                    int i4 = 0;
                    int i5 =  n2 - 1;
                    if (i5 >= 0) {
                        while(true){
                            cArr[i4] = first;
                            if (i4 == i5){
                                break;
                            }else{
                                int i7 = i4 + 1;
                                i4 = i7;
                            }
                        }
                    }
                    it = new String(cArr);
                } else {
                    // The multi-char path presizes the builder to length × n2 and appends n2
                    // times, so repeat("ab", 3) gives "ababab".
                    StringBuilder destination = new StringBuilder(charSequence.length() * n2);
                    for (int i6 = 1; i6 <= n2; i6++) {
                        destination.append(charSequence);
                    }
                    it = destination.toString();
                    Intrinsics.checkNotNullExpressionValue(it, "");
                }
            }
            charSequence2 = (CharSequence)it;
            return charSequence2.toString();
        }
    }

    public static boolean isEmpty(CharSequence text) {
        // Null and zero length both count as empty. Whitespace-only text does not.
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        // Same test as isEmpty.
        return isEmpty(text);
    }

    /**
     * The value as JSON text, written by the app's JsonConverter.
     */
    public static String toJson(Object value) {
        return JsonUtils.toJson(value);
    }

    /**
     * The app string resource, formatted with args when there are any.
     */
    public static String getString(int resId, Object... args) {
        // A null or empty args array takes the one-argument lookup, which passes no format
        // arguments.
        return args == null || args.length == 0 ? AppContext.getString(resId) : AppContext.getString(resId, args);
    }

    public static String format(int resId, Object... args) {
        // Alias of getString, with the same empty-args rule.
        return getString(resId, args);
    }
}
