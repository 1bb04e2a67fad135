package app.util;

public final class StringUtils {

    /** Joins two parts with a separator; a null or empty part is left out. */
    public static String join(String a, String separator, String b) {
        if (a == null || a.isEmpty()) {
            // join("a", "-", "b") gives "a-b". When both parts are empty or null, b is returned,
            // and it may be null.
            return b;
        }
        if (b == null || b.isEmpty()) {
            return a;
        }
        return a + separator + b;
    }
}
