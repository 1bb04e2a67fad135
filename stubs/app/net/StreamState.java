// Stand-in for renamed grpc-okhttp stream internals (not served), used by the residue
// SiteManager.writeRequest(): a lock, and starting the stream with its headers and path.
package app.net;

import io.grpc.Metadata;

public class StreamState {
    public final Object lock = new Object();
    public Metadata headers;
    public String path;

    public static void startStream(StreamState state, Metadata headers, String path) {
        state.headers = headers;
        state.path = path;
    }
}
