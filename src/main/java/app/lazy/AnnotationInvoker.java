/*
 * Holds a ModuleContext and an annotation, so that a later no-argument invoke runs
 * TransferAvailabilityListener.computeForAnnotations on them; the constructor computes nothing.
 */
package app.lazy;

import functions.ViewModelSavedState;

class AnnotationInvoker implements ViewModelSavedState {
  private final ModuleContext owner;
  private final kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2 annotation;

  public AnnotationInvoker(ModuleContext owner, kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2 annotation) {
    this.owner = owner;
    this.annotation = annotation;
  }

  @Override
  public Object invoke() {
    // Each call computes again, because no result is cached here.
    return TransferAvailabilityListener.computeForAnnotations(owner, annotation);
  }
}
