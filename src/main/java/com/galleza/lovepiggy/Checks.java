/*
 * Precondition helpers that throw IllegalArgumentException, IllegalStateException or
 * NullPointerException when a check fails, plus a small formatter that fills %s placeholders for
 * argument messages. The formatted message is only built when the check fails.
 */
package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class Checks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, @Nullable String errorMessageTemplate, @Nullable Object errorMessageArg1, @Nullable Object errorMessageArg2) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArg1, errorMessageArg2));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        } else {
            return reference;
        }
    }

    /**
     * Each %s is replaced in turn by the next argument, and other specifiers stay literal.
     * Example: template "a %s b" with args (1, 2) appends "a ", then 1, and finds no further %s,
     * so it appends " b" and then " [2]", giving "a 1 b [2]".
     */
    static String format(String template, @Nullable Object... args) {
        // A null template becomes the text "null".
        template = String.valueOf(template);
        // 格式化所需的字符串长度通常会使用参数替换而略有增加。
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            // More arguments than placeholders: stop here, and the leftover arguments are appended
            // in brackets below.
            if (placeholderStart == -1)
                break;
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            // Skips past the two characters of "%s".
            templateStart = placeholderStart + 2;
        }
        // If there are more placeholders than arguments, the extra ones stay in the text as a
        // literal "%s".
        builder.append(template, templateStart, template.length());
        // 如果参数多于占位符，将剩余参数追加到字符串末尾。
        if (i < args.length) {
            builder.append(" [").append(args[i++]);
            while (i < args.length) {
                builder.append(", ").append(args[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Behaves the same as checkNotNull(T), since both delegate to Objects.requireNonNull.
     */
    public static <T> T requireNonNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T requireNonNull(T reference, String message) {
        return Objects.requireNonNull(reference, message);
    }

    public static boolean isEqual(@Nullable Object first, @Nullable Object second) {
        return Objects.equals(first, second);
    }
}
