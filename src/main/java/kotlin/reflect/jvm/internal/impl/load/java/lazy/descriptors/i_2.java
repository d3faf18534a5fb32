/*
 * Function0 bound to one j_2 owner; invoke forwards to the static j_2.g(owner) and returns its
 * result unchanged.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class i_2 implements Function0 {
  public i_2(final j_2 owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return j_2.g(owner);
  }

  private final j_2 owner;
}
