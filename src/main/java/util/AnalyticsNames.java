/*
 * Maps a numeric content id to the name logged for it, falling back to a generated name for ids
 * not listed.
 */
package util;

/** Names of the content ids that the browser logs to analytics. */
public final class AnalyticsNames {

    public static String contentName(int contentId) {
        switch (contentId) {
            case 1: return "READER_MODE";
            case 2: return "TRANSLATE";
            case 3: return "BOOKMARK";
            case 4: return "FULLSCREEN";
            case 5: return "SHARE";
            case 10: return "BROWSE";
            case 11: return "SEARCH";
            case 12: return "FONT_SIZE";
            case 13: return "DESKTOP_SITE";
            case 15: return "REFRESH";
            case 19: return "SETTINGS";
            // An unlisted id such as 7 gives "CONTENT_7" rather than null, so every id yields a
            // loggable name.
            default: return "CONTENT_" + contentId;
        }
    }
}
