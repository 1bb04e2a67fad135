// Stand-in for renamed tracing internals (not served): the default parameters that the residue
// SiteManager(int) constructor stores and SiteManager.getSource() passes to Tracer.
package app.stream;

public final class TracerParams {
    public static final TracerParams DEFAULT = new TracerParams();
}
