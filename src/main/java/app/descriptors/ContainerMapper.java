/*
 * Adapts DescriptorUtils.mapContainer to the Function interface through a shared INSTANCE that
 * holds no state.
 */
package app.descriptors;

import functions.Function;

class ContainerMapper implements Function {
  public static final ContainerMapper INSTANCE = new ContainerMapper();

  public ContainerMapper() {}

  @Override
  public Object invoke(Object input) {
    // Input that is not a w_2 throws ClassCastException here.
    return DescriptorUtils.mapContainer((kotlin.reflect.jvm.internal.impl.descriptors.w_2) input);
  }
}
