/*
 * Stateless lg.b_2.c_2 implementation shared via INSTANCE; its method a casts the argument to
 * descriptors.d_2 and returns the Iterable from y0_2.q0.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class w0_2 implements lg.b_2.c_2 {
  public static final w0_2 INSTANCE = new w0_2();

  public w0_2() {}

  @Override
  public Iterable a(Object argument) {
    return y0_2.q0((kotlin.reflect.jvm.internal.impl.descriptors.d_2) argument);
  }
}
