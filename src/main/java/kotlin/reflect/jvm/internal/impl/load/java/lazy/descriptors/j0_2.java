/*
 * Holds off s0_2.H(owner) until invoke; the owner field is final, so every call targets the same
 * s0_2 instance.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class j0_2 implements Function0 {
  public j0_2(final s0_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return s0_2.H(owner);
  }

  private final s0_2 owner;
}
