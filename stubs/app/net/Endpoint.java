// Stand-in for a renamed grpc-okhttp internal (not served) read by the residue
// SiteManager.getPortForScheme(): the scheme, whose ordinal picks the port.
package app.net;

public class Endpoint {
    public enum Scheme { HTTPS, HTTP }

    public Scheme scheme;
}
