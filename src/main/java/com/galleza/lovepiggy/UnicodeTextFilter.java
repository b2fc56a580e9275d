package com.galleza.lovepiggy;

public class UnicodeTextFilter {
    public static String filter(String text) {
        String ouputStr = "";

        try {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                // %04x always gives four lowercase hex digits for a char, so each block is exactly
                // six characters long and the lowercase search strings below can only match whole
                // blocks.
                sb.append(String.format("\\u%04x", (int) text.charAt(i)));
            }
            ouputStr = sb.toString();

            // 去除双向文本控制字符
            if (ouputStr.contains("\\u202a")) {
                ouputStr = ouputStr.replace("\\u202a", "");
            }
            if (ouputStr.contains("\\u202b")) {
                ouputStr = ouputStr.replace("\\u202b", "");
            }
            if (ouputStr.contains("\\u202c")) {
                ouputStr = ouputStr.replace("\\u202c", "");
            }
            if (ouputStr.contains("\\u202d")) {
                ouputStr = ouputStr.replace("\\u202d", "");
            }
            if (ouputStr.contains("\\u202e")) {
                ouputStr = ouputStr.replace("\\u202e", "");
            }
            if (ouputStr.contains("\\u2066")) {
                ouputStr = ouputStr.replace("\\u2066", "");
            }
            if (ouputStr.contains("\\u2067")) {
                ouputStr = ouputStr.replace("\\u2067", "");
            }
            if (ouputStr.contains("\\u2068")) {
                ouputStr = ouputStr.replace("\\u2068", "");
            }
            if (ouputStr.contains("\\u2069")) {
                ouputStr = ouputStr.replace("\\u2069", "");
            }
            if (ouputStr.contains("\\u200e")) {
                ouputStr = ouputStr.replace("\\u200e", "");
            }
            if (ouputStr.contains("\\u200f")) {
                ouputStr = ouputStr.replace("\\u200f", "");
            }
            if (ouputStr.contains("\\u200c")) {
                ouputStr = ouputStr.replace("\\u200c", "");
            }
            ouputStr = decodeUnicode(ouputStr);

        } catch (Exception e) {
            e.printStackTrace();
            // A null input also ends up here, since its length() call throws, and is returned as
            // it is.
            return text;
        }
        return ouputStr;
    }

    public static String decodeUnicode(final String dataStr) {
        final StringBuffer buffer = new StringBuffer();
        final String[] arr = dataStr.split("\\\\u");
        for (int i = 1; i < arr.length; i++) {
            buffer.append((char) Integer.parseInt(arr[i], 16));
        }
        return buffer.toString();
    }
}
