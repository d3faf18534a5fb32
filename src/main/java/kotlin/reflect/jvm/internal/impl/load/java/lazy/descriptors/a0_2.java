/*
 * Wraps a c0_2 owner as a no-argument Function0 whose invoke returns c0_2.P0(owner) each time it
 * runs.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class a0_2 implements Function0 {
  public a0_2(final c0_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return c0_2.P0(owner);
  }

  private final c0_2 owner;
}
