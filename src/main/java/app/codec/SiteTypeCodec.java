package app.codec;

/** The RECORD_ACTION labels stored in NEWS_SITES: 1 inserted, 2 deleted, 3 updated. */
public final class SiteTypeCodec {

    public static String encode(int recordAction) {
        switch (recordAction) {
            case 1: return "inserted";
            case 2: return "deleted";
            case 3: return "updated";
            // Any action other than 1, 2 or 3 has no label and gives null.
            default: return null;
        }
    }
}
