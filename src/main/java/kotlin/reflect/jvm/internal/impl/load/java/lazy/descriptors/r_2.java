/*
 * Holds a context and a LazyJavaClassMemberScope and, when invoked, returns
 * LazyJavaClassMemberScope.Y0(context, scope), with the context passed first, the reverse of the
 * order in p_2.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class r_2 implements Function0 {
  public r_2(final if_.k_2 context, final LazyJavaClassMemberScope scope) {
    this.context = context;
    this.scope = scope;
  }

  @Override
  public Object invoke() {
    return LazyJavaClassMemberScope.Y0(context, scope);
  }

  private final if_.k_2 context;
  private final LazyJavaClassMemberScope scope;
}
