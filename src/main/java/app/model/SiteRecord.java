package app.model;

import java.io.Serializable;

/**
 * One row of a NEWS_SITES table: a newspaper, favorite, bookmark or history entry. Records are
 * equal when their URLs are equal.
 */
public class SiteRecord implements Serializable {
    public String url;
    public String name;
    /**
     * The three-argument constructor maps a null country code to empty.
     */
    public String countryCode = "";
    public boolean isFavorite;
    public boolean isBookmark;
    public boolean isOffline;
    /**
     * Defaults to 1, the "inserted" action in SiteTypeCodec.
     */
    public int recordAction = 1;
    public long orderNum = 100000L;
    public long hitCount;
    public boolean isHistory;

    public SiteRecord() {
    }

    public SiteRecord(String url, String countryCode, String name) {
        this.url = url;
        this.countryCode = countryCode == null ? "" : countryCode;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // A record with a null URL equals nothing, not even itself.
        return o instanceof SiteRecord && url != null && url.equals(((SiteRecord) o).url);
    }

    @Override
    public int hashCode() {
        // A null URL hashes to 0, which stays consistent with equals.
        return url == null ? 0 : url.hashCode();
    }
}
