/*
 * Stateless Function1 reachable via INSTANCE; it casts each argument to lf.q_2 and returns
 * y0_2.m0(member).
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;

class t0_2 implements Function1 {
  public static final t0_2 INSTANCE = new t0_2();

  public t0_2() {}

  @Override
  public Object invoke(Object argument) {
    lf.q_2 member = (lf.q_2) argument;
    return y0_2.m0(member);
  }
}
