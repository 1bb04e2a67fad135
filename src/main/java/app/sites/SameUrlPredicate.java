package app.sites;

import java.util.function.Predicate;

import app.model.SiteRecord;

/** Matches the records that have the same URL as the given one. */
public final class SameUrlPredicate implements Predicate<SiteRecord> {
    public final SiteRecord site;

    public SameUrlPredicate(SiteRecord site) {
        this.site = site;
    }

    @Override
    public boolean test(SiteRecord other) {
        // other.url must not be null, or this throws. site.url may be null.
        return other.url.equals(site.url);
    }
}
