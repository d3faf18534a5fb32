/*
 * Stateless Function1 shared via INSTANCE: it casts its argument to dg.p0_2 and returns
 * y0_2.r0(descriptor).
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;

class x0_2 implements Function1 {
  public static final x0_2 INSTANCE = new x0_2();

  public x0_2() {}

  @Override
  public Object invoke(Object argument) {
    dg.p0_2 descriptor = (dg.p0_2) argument;
    return y0_2.r0(descriptor);
  }
}
