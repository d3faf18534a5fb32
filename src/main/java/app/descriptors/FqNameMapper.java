/*
 * Adapts DescriptorUtils.mapFqName to the Function interface through a shared INSTANCE that holds
 * no state.
 */
package app.descriptors;

import functions.Function;

class FqNameMapper implements Function {
  public static final FqNameMapper INSTANCE = new FqNameMapper();

  public FqNameMapper() {}

  @Override
  public Object invoke(Object input) {
    // Input that is not a w_2 throws ClassCastException here.
    return DescriptorUtils.mapFqName((kotlin.reflect.jvm.internal.impl.descriptors.w_2) input);
  }
}
