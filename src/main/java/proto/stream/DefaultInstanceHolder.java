/*
 * Pairs a protobuf-lite message's default instance with its parser. The constructor throws
 * NullPointerException with the given message on null, and sets defaultFlags to -1.
 */
package proto.stream;

import com.google.common.base.Preconditions;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import rpc.LiteDefaultsHolder;

public final class DefaultInstanceHolder implements LiteDefaultsHolder {

   public static final ThreadLocal threadLocal = new ThreadLocal();

   public final MessageLite defaultInstance;

   public final Parser parser;

   public final int defaultFlags;

   public DefaultInstanceHolder(
      GeneratedMessageLite x) {
      defaultInstance = Preconditions.checkNotNull(x, "defaultInstance cannot be null");
      parser = x.getParserForType();
      defaultFlags = -1;
   }

}
