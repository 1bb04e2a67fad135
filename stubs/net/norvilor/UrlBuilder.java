// Stand-in for a renamed grpc-okhttp URL builder (library residue, not served): the scheme, host
// and port that net.norvilor.ParsedUrl reads, and the URL text.
package net.norvilor;

public class UrlBuilder {
    /** Scheme, e.g. "https". */
    public String b;
    /** Host name. */
    public String c;
    /** Port, or -1 when none was given. */
    public int d = -1;

    @Override
    public String toString() {
        return b + "://" + c + (d == -1 ? "" : ":" + d) + "/";
    }
}
