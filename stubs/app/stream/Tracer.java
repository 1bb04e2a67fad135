// Stand-in for renamed tracing internals (not served), built by the residue SiteManager.getSource().
package app.stream;

public final class Tracer {
    public final TracerParams params;

    public Tracer(TracerParams params) {
        this.params = params;
    }
}
