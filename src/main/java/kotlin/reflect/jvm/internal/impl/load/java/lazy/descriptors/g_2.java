/*
 * Function0 around a j_2 owner; invoke delegates to j_2.j(owner) and returns whatever that call
 * yields, null included.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class g_2 implements Function0 {
  public g_2(final j_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return j_2.j(owner);
  }

  private final j_2 owner;
}
