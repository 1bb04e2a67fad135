// Stand-in for a renamed grpc-okhttp client stream (not served), used by the residue
// SiteManager.writeRequest(): the called method's full name, the GET flag and the stream state.
package app.net;

public class ClientStream {
    public Method method;
    public final StreamState state = new StreamState();
    public boolean useGet;

    public static class Method {
        public String fullName;
    }
}
