/*
 * Parses integers in any checked radix into Integer or Long. It returns null instead of throwing
 * on empty input, a lone sign, an invalid digit or overflow. Both parsers accept one leading '+'
 * or '-' and build the value as a negative number, so the minimum value fits. They check for
 * overflow before each multiply and subtract.
 */
package com.galleza.lovepiggy;

class NumberParser extends NumberParserBase {
    public NumberParser() {
    }

    public static Integer parseInt(String s) {
        RuntimeChecks.checkNotNullParameter(s, "");
        return parseInt(s, (int) 10);
    }

    public static final Integer parseInt(String s, int radix) {
        RuntimeChecks.checkNotNullParameter(s, "");
        RadixChecks.checkRadix(radix);
        int length = s.length();
        if (length == 0) {
            return null;
        }
        int result = 0;
        char c = s.charAt(0);
        // The lowest allowed running value is minus MAX_VALUE for results without a '-' sign, and
        // MIN_VALUE once a '-' is seen.
        int limit = -2147483647;
        int start = 1;
        boolean negative;
        // Any character that sorts before '0' is treated as a possible sign, and anything other
        // than '-' or '+' there is rejected.
        if (RuntimeChecks.compare(c, 48) < 0) {
            if (length == 1) {
                return null;
            }
            if (c == '-') {
                limit = Integer.MIN_VALUE;
                negative = true;
            } else {
                if (c != '+') {
                    return null;
                }
                negative = false;
            }
        } else {
            negative = false;
            start = 0;
        }
        // Accumulates negatively; the initial bound suits radix 36 and is narrowed to the real radix when reached
        int limitBeforeMul = -59652323;
        for (int j = start; j < length; j++) {
            int digit = DigitParser.digitOf(s.charAt(j), radix);
            if (digit < 0) {
                return null;
            }
            // When the running value first passes the radix-36 bound, the exact bound limit/radix
            // is computed once. Being past that bound, now or at a later digit, means overflow.
            if (result < limitBeforeMul) {
                if (limitBeforeMul != -59652323) {
                    return null;
                }
                limitBeforeMul = limit / radix;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            int multiplied = result * radix;
            // Example "2147483648": after nine digits result is -214748364, multiplied is
            // -2147483640 and limit + 8 is -2147483639, so the check fails and null is returned.
            // With a leading '-', limit is MIN_VALUE and -2147483648 is accepted.
            if (multiplied < limit + digit) {
                return null;
            }
            result = multiplied - digit;
        }
        // For input without '-', the negative running value is negated; its range was capped at
        // minus MAX_VALUE, so the negation cannot overflow.
        if (!negative) {
            return -result;
        }
        return result;
    }

    public static Long parseLong(String s) {
        RuntimeChecks.checkNotNullParameter(s, "");
        return parseLong(s, (int) 10);
    }

    /**
     * Uses the same steps as parseInt(String, int) with long arithmetic and long limits.
     */
    public static final Long parseLong(String s, int radix) {
        RuntimeChecks.checkNotNullParameter(s, "");
        RadixChecks.checkRadix(radix);
        int length = s.length();
        if (length == 0) {
            return null;
        }
        boolean negative = false;
        char c = s.charAt(0);
        long limit = -9223372036854775807L;
        int start = 1;
        if (RuntimeChecks.compare(c, 48) < 0) {
            if (length == 1) {
                return null;
            }
            if (c == '-') {
                limit = Long.MIN_VALUE;
                negative = true;
            } else if (c != '+') {
                return null;
            }
        } else {
            start = 0;
        }
        long result = 0L;
        // Accumulates negatively; the initial bound suits radix 36 and is narrowed to the real radix when reached
        long limitBeforeMul = -256204778801521550L;
        for (int j = start; j < length; j++) {
            int digit = DigitParser.digitOf(s.charAt(j), radix);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMul) {
                if (limitBeforeMul != -256204778801521550L) {
                    return null;
                }
                limitBeforeMul = limit / radix;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            long multiplied = result * radix;
            long digitValue = digit;
            if (multiplied < limit + digitValue) {
                return null;
            }
            result = multiplied - digitValue;
        }
        if (!negative) {
            return -result;
        }
        return Long.valueOf(result);
    }
}
