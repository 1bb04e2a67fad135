package androidx.window.embedding;

import java.util.function.Predicate;

import app.model.SiteRecord;

/** Matches the records that have the same URL as the given one. */
public final class a_2 implements Predicate<SiteRecord> {
    public final SiteRecord site;
    public final int kind;

    public a_2(SiteRecord site, int kind) {
        this.site = site;
        this.kind = kind;
    }

    @Override
    public boolean test(SiteRecord other) {
        return other.url.equals(site.url);
    }
}
