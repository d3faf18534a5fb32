/*
 * Function1 over types.checker.f_2 values: invoke casts its argument to that type and returns
 * n_2.U0(owner, refiner), using the n_2 owner captured at construction.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;

class l_2 implements Function1 {
  public l_2(final n_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke(Object argument) {
    kotlin.reflect.jvm.internal.impl.types.checker.f_2 refiner =
        (kotlin.reflect.jvm.internal.impl.types.checker.f_2) argument;
    return n_2.U0(owner, refiner);
  }

  private final n_2 owner;
}
