/*
 * Adapts BuiltinTypes.PrimitiveTypes.fromBuiltIns to the Function interface, and the shared
 * INSTANCE holds no state.
 */
package app.descriptors;

import functions.Function;

class BuiltinPrimitiveMapper implements Function {
  public static final BuiltinPrimitiveMapper INSTANCE = new BuiltinPrimitiveMapper();

  public BuiltinPrimitiveMapper() {}

  @Override
  public Object invoke(Object input) {
    // Input that is not a j_2 throws ClassCastException here.
    return BuiltinTypes.PrimitiveTypes.fromBuiltIns((kotlin.reflect.jvm.internal.impl.builtins.j_2) input);
  }
}
