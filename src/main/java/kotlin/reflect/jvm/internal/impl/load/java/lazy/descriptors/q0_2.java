/*
 * Function1 that casts its argument to rf.e_2 and returns s0_2.W(owner, name) for the owner given
 * at construction.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;

class q0_2 implements Function1 {
  public q0_2(final s0_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke(Object argument) {
    rf.e_2 name = (rf.e_2) argument;
    return s0_2.W(owner, name);
  }

  private final s0_2 owner;
}
