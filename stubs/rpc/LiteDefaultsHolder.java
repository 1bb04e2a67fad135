// Stand-in for a renamed grpc-protobuf-lite internal (not served), the supertype of
// proto.stream.DefaultInstanceHolder; that class implements no methods, so this declares none.
package rpc;

public interface LiteDefaultsHolder {
}
