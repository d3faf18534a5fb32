/*
 * Captures a LazyJavaClassMemberScope and a context, and on invoke returns
 * LazyJavaClassMemberScope.D0(scope, context); unlike r_2, the scope comes first in both the
 * constructor and the call.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class p_2 implements Function0 {
  public p_2(final LazyJavaClassMemberScope scope, final if_.k_2 context) {
    this.scope = scope;
    this.context = context;
  }

  @Override
  public Object invoke() {
    return LazyJavaClassMemberScope.D0(scope, context);
  }

  private final LazyJavaClassMemberScope scope;
  private final if_.k_2 context;
}
