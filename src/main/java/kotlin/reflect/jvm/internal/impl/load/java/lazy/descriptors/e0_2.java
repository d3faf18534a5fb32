/*
 * Function1 over f0_2.a_2 entries: invoke casts its argument, throwing ClassCastException on
 * another non-null type, then calls f0_2.i0 with the captured owner and context plus that entry.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;

class e0_2 implements Function1 {
  public e0_2(final f0_2 owner, final if_.k_2 context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public Object invoke(Object argument) {
    f0_2.a_2 entry = (f0_2.a_2) argument;
    return f0_2.i0(owner, context, entry);
  }

  private final f0_2 owner;
  private final if_.k_2 context;
}
