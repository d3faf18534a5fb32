/*
 * No-argument Function0 holding one c0_2 owner; each invoke returns c0_2.O0(owner), so that call
 * runs only when invoked.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class b0_2 implements Function0 {
  public b0_2(final c0_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return c0_2.O0(owner);
  }

  private final c0_2 owner;
}
