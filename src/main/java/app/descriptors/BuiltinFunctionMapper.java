/*
 * Adapts BuiltinTypes.FunctionTypes.fromBuiltIns to the Function interface, and the shared
 * INSTANCE holds no state.
 */
package app.descriptors;

import functions.Function;

class BuiltinFunctionMapper implements Function {
  public static final BuiltinFunctionMapper INSTANCE = new BuiltinFunctionMapper();

  public BuiltinFunctionMapper() {}

  @Override
  public Object invoke(Object input) {
    // Input that is not a j_2 throws ClassCastException here.
    return BuiltinTypes.FunctionTypes.fromBuiltIns((kotlin.reflect.jvm.internal.impl.builtins.j_2) input);
  }
}
