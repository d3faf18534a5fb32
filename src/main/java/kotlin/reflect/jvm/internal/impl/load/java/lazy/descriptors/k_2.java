/*
 * Function0 that keeps an n_2 owner and returns n_2.T0(owner) each time invoke is called, with no
 * state of its own.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class k_2 implements Function0 {
  public k_2(final n_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return n_2.T0(owner);
  }

  private final n_2 owner;
}
