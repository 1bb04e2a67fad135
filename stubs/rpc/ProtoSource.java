// Stand-in for a renamed grpc internal stream interface (not served), the supertype of
// proto.stream.ProtoInputStream; nothing calls a member through it, so it declares none.
package rpc;

public interface ProtoSource {
}
