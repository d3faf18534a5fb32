/*
 * Captures a context and an f0_2 owner so that f0_2.o0(context, owner) runs only when invoke is
 * called; the context goes first in that call.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class d0_2 implements Function0 {
  public d0_2(final if_.k_2 context, final f0_2 owner) {
    this.context = context;
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return f0_2.o0(context, owner);
  }

  private final if_.k_2 context;
  private final f0_2 owner;
}
