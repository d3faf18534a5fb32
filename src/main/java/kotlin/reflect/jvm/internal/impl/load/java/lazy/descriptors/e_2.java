/*
 * Puts f_2.k(owner) behind a Function0; each invoke calls it again with the same owner captured at
 * construction.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class e_2 implements Function0 {
  public e_2(final f_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return f_2.k(owner);
  }

  private final f_2 owner;
}
