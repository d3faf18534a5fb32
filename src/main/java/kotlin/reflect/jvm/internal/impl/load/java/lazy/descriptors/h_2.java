/*
 * Holds a j_2 owner fixed at construction; invoke returns j_2.s(owner), so that call happens only
 * when the callback runs.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class h_2 implements Function0 {
  public h_2(final j_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return j_2.s(owner);
  }

  private final j_2 owner;
}
