/*
 * Stateless Function1 shared via INSTANCE that casts its argument to zf.k_2 and returns
 * y0_2.o0(source).
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;

class u0_2 implements Function1 {
  public static final u0_2 INSTANCE = new u0_2();

  public u0_2() {}

  @Override
  public Object invoke(Object argument) {
    zf.k_2 source = (zf.k_2) argument;
    return y0_2.o0(source);
  }
}
