/*
 * Stateless Function1 shared through INSTANCE: invoke casts its argument to descriptors.b1_2 and
 * returns s0_2.f0(descriptor), so it needs no owner object.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.b1_2;

class r0_2 implements Function1 {
  public static final r0_2 INSTANCE = new r0_2();

  public r0_2() {}

  @Override
  public Object invoke(Object argument) {
    b1_2 descriptor = (b1_2) argument;
    return s0_2.f0(descriptor);
  }
}
