package app.util;

public final class StringUtils {

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatAll(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /** Joins two parts with a separator; a null or empty part is left out. */
    public static String join(String a, String separator, String b) {
        if (a == null || a.isEmpty()) {
            return b;
        }
        if (b == null || b.isEmpty()) {
            return a;
        }
        return a + separator + b;
    }
}
