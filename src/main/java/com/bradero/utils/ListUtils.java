package com.bradero.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Helpers for lists, arrays and the texts handed to the speech engine.
 */
public final class ListUtils {

    private static final Random random = new Random();

    /**
     * A list of the same elements typed as clazz; an element of another type throws ClassCastException.
     */
    public static <T> List<T> castList(Class<T> clazz, List<?> list) {
        List<T> result = new ArrayList<T>();
        if (list != null) {
            for (Object o : list) {
                result.add(clazz.cast(o));
            }
        }
        return result;
    }

    public static String[] concat(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Text as it is spoken: links left out, runs of blanks and line breaks made one space.
     */
    public static String normalizeText(String text) {
        if (text == null) return "";
        return text.replaceAll("(https?://|www\\.)\\S+", "").replaceAll("\\s+", " ").trim();
    }

    public static String format(String label) {
        return normalizeText(label);
    }

    public static String capitalize(String text) {
        return StringUtils.capitalize(text);
    }

    /**
     * A random number from min to max, both included.
     */
    public static int randomInRange(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
