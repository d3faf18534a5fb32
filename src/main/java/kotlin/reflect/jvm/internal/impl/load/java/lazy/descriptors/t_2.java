/*
 * Function1 keyed by rf.e_2 values that captures a scope and a context; invoke casts its argument
 * and returns LazyJavaClassMemberScope.i1(scope, context, name), so only the name changes from
 * call to call.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;

class t_2 implements Function1 {
  public t_2(final LazyJavaClassMemberScope scope, final if_.k_2 context) {
    this.scope = scope;
    this.context = context;
  }

  @Override
  public Object invoke(Object argument) {
    rf.e_2 name = (rf.e_2) argument;
    return LazyJavaClassMemberScope.i1(scope, context, name);
  }

  private final LazyJavaClassMemberScope scope;
  private final if_.k_2 context;
}
