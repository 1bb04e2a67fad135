// Stand-in for renamed grpc request metadata (not served), only passed along by the residue
// SiteManager.writeRequest().
package app.support;

public class RequestHeaders {
}
