/*
 * Shared stateless Function1 whose invoke casts its argument to lf.q_2 and returns
 * LazyJavaClassMemberScope.z0(member); t0_2 casts to the same type but calls y0_2.m0.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;

class u_2 implements Function1 {
  public static final u_2 INSTANCE = new u_2();

  public u_2() {}

  @Override
  public Object invoke(Object argument) {
    lf.q_2 member = (lf.q_2) argument;
    return LazyJavaClassMemberScope.z0(member);
  }
}
