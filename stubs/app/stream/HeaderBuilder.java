// Stand-in for a renamed okhttp headers builder (not served), read by the residue
// SiteManager(HeaderBuilder) constructor: names and values, alternating.
package app.stream;

import java.util.ArrayList;

public class HeaderBuilder {
    public final ArrayList<String> namesAndValues = new ArrayList<>();
}
