/*
 * Holds a ModuleContext and a descriptor, so that a later no-argument invoke runs
 * TransferAvailabilityListener.computeForDescriptor on them; the constructor computes nothing.
 */
package app.lazy;

import functions.ViewModelSavedState;

class DescriptorInvoker implements ViewModelSavedState {
  private final ModuleContext owner;
  private final kotlin.reflect.jvm.internal.impl.descriptors.e_2 descriptor;

  public DescriptorInvoker(ModuleContext owner, kotlin.reflect.jvm.internal.impl.descriptors.e_2 descriptor) {
    this.owner = owner;
    this.descriptor = descriptor;
  }

  @Override
  public Object invoke() {
    // Each call computes again, because no result is cached here.
    return TransferAvailabilityListener.computeForDescriptor(owner, descriptor);
  }
}
