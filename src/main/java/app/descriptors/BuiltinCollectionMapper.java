/*
 * Adapts BuiltinTypes.CollectionTypes.fromBuiltIns to the Function interface, and the shared
 * INSTANCE holds no state.
 */
package app.descriptors;

import functions.Function;

class BuiltinCollectionMapper implements Function {
  public static final BuiltinCollectionMapper INSTANCE = new BuiltinCollectionMapper();

  public BuiltinCollectionMapper() {}

  @Override
  public Object invoke(Object input) {
    // Input that is not a j_2 throws ClassCastException here.
    return BuiltinTypes.CollectionTypes.fromBuiltIns((kotlin.reflect.jvm.internal.impl.builtins.j_2) input);
  }
}
