/*
 * Fixed-size list of URI scheme prefixes; Arrays.asList lets elements be replaced but not added or
 * removed.
 */
package app.dialog;

import java.util.Arrays;
import java.util.List;

public abstract class UriSchemes {
    /**
     * Url scheme prefixes
     */
    public static final List<String> schemePrefixes = Arrays.asList("geo:0,0?q=", "tel:", "mailto:", "market:", "whatsapp:", "fb:", "twitter:", "intent://");
}
