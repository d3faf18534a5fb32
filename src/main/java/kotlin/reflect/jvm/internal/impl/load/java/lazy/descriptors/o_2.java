/*
 * Function0 bound to an n_2 owner whose invoke calls the nested n_2.b_2.N(owner), not a method
 * declared on n_2 itself.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class o_2 implements Function0 {
  public o_2(final n_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return n_2.b_2.N(owner);
  }

  private final n_2 owner;
}
