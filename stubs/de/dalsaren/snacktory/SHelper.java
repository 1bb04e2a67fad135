// Stand-in for snacktory's SHelper: the one string helper ArticleTextExtractorRss calls.
package de.dalsaren.snacktory;

public class SHelper {
    /** Trims a URL and escapes its inner spaces as %20. */
    public static String replaceSpaces(String url) {
        return url == null ? "" : url.trim().replace(" ", "%20");
    }
}
