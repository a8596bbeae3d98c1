/*
 * Text helpers: capitalizing the first letter, joining parts with a separator, and cutting text to
 * a word count. ellipsize and abbreviate both delegate to truncate.
 */
package com.bradero.utils;

/**
 * Text helpers for what the screens and the speech show.
 */
public final class StringUtils {

    public static String capitalize(String text) {
        if (text == null || text.length() == 0) return text;
        // Upper-casing uses the default locale.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static String join(Iterable<?> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        String sep = "";
        for (Object part : parts) {
            // The separator goes before every part except the first, so "a" and "b" joined with ",
            // " give "a, b".
            sb.append(sep).append(part);
            sep = separator;
        }
        return sb.toString();
    }

    /**
     * The first maxWords words of text, followed by marker when words were cut off.
     */
    public static String truncate(int maxWords, String text, String marker) {
        if (text == null) return null;
        // Leading and trailing blanks are dropped before splitting, so "  a b " counts as two
        // words.
        String[] words = text.trim().split("\\s+");
        // Text that fits is returned unchanged, blanks included, while cut text is rebuilt with
        // single spaces; with maxWords 0, any text yields just the marker.
        if (words.length <= maxWords) return text;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < maxWords; i++) {
            sb.append(i > 0 ? " " : "").append(words[i]);
        }
        return sb.append(marker).toString();
    }

    public static String ellipsize(int maxWords, String text, String marker) {
        return truncate(maxWords, text, marker);
    }

    public static String abbreviate(int maxWords, String text) {
        return truncate(maxWords, text, "...");
    }
}
