/*
 * Captures a descriptors.b1_2 value and a LazyJavaClassMemberScope, then for each rf.e_2 argument
 * returns LazyJavaClassMemberScope.g1(descriptor, scope, name); the captured pair stays fixed
 * while the name varies with each call.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.b1_2;

class v_2 implements Function1 {
  public v_2(final b1_2 descriptor, final LazyJavaClassMemberScope scope) {
    this.descriptor = descriptor;
    this.scope = scope;
  }

  @Override
  public Object invoke(Object argument) {
    rf.e_2 name = (rf.e_2) argument;
    return LazyJavaClassMemberScope.g1(descriptor, scope, name);
  }

  private final b1_2 descriptor;
  private final LazyJavaClassMemberScope scope;
}
