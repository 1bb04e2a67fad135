// Stand-in for renamed tracing internals (PerfMark-like; not served), used by the residue
// SiteManager.writeRequest(): start a task, and the implementation object it touches on the way out.
package app.trace;

public final class Tracing {
    public static final Tracing impl = new Tracing();

    public static void start() {
    }
}
