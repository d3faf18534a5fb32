/*
 * Function1 that pairs a fixed rf.e_2 value with each zf.k_2 argument and returns
 * y0_2.n0(descriptor, source); an argument of the wrong type throws ClassCastException.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;

class v0_2 implements Function1 {
  public v0_2(final rf.e_2 descriptor) {
    this.descriptor = descriptor;
  }

  @Override
  public Object invoke(Object argument) {
    zf.k_2 source = (zf.k_2) argument;
    return y0_2.n0(descriptor, source);
  }

  private final rf.e_2 descriptor;
}
