/*
 * Holds a shared protobuf extension registry, initially the empty one.
 */
package proto.stream;

import com.google.protobuf.ExtensionRegistryLite;

public abstract class ExtensionRegistryHolder {

  public static volatile ExtensionRegistryLite registry =
      ExtensionRegistryLite.getEmptyRegistry();

}
