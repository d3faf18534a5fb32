/*
 * Function1 that casts each argument to rf.e_2 and returns LazyJavaClassMemberScope.A0(scope,
 * name); x_2 has the same shape but calls B0.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;

class w_2 implements Function1 {
  public w_2(final LazyJavaClassMemberScope scope) {
    this.scope = scope;
  }

  @Override
  public Object invoke(Object argument) {
    rf.e_2 name = (rf.e_2) argument;
    return LazyJavaClassMemberScope.A0(scope, name);
  }

  private final LazyJavaClassMemberScope scope;
}
