/*
 * Function0 bound to a c0_2 owner; invoke returns c0_2.J0(owner), next to the P0 and O0 adapters
 * for c0_2.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class z_2 implements Function0 {
  public z_2(final c0_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return c0_2.J0(owner);
  }

  private final c0_2 owner;
}
