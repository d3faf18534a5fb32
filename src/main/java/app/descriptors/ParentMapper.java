/*
 * Adapts DescriptorUtils.mapParent to the Function interface through a shared INSTANCE that holds
 * no state.
 */
package app.descriptors;

import functions.Function;

class ParentMapper implements Function {
  public static final ParentMapper INSTANCE = new ParentMapper();

  public ParentMapper() {}

  @Override
  public Object invoke(Object input) {
    // Input that is not a w_2 throws ClassCastException here.
    return DescriptorUtils.mapParent((kotlin.reflect.jvm.internal.impl.descriptors.w_2) input);
  }
}
