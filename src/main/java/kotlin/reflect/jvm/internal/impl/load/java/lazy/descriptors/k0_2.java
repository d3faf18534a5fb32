/*
 * Function1 keyed by rf.e_2 values: invoke casts its argument and returns s0_2.G(owner, name) for
 * the owner captured at construction.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;

class k0_2 implements Function1 {
  public k0_2(final s0_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke(Object argument) {
    rf.e_2 name = (rf.e_2) argument;
    return s0_2.G(owner, name);
  }

  private final s0_2 owner;
}
