package app.model;

import java.util.List;

/** A drawer group: its title and its sites. */
public class SiteSection {
    public SectionTitle title;
    /**
     * Both fields stay null until the group is filled.
     */
    public List<SiteRecord> sites;
}
