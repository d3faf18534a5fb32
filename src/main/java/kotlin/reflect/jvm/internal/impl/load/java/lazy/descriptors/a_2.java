/*
 * Function1 that casts its argument to lf.r_2, throwing ClassCastException for any other non-null
 * type, then returns b_2.h(owner, member).
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;

class a_2 implements Function1 {
  public a_2(final b_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke(Object argument) {
    lf.r_2 member = (lf.r_2) argument;
    return b_2.h(owner, member);
  }

  private final b_2 owner;
}
