/*
 * Function0 over one LazyJavaClassMemberScope; invoke forwards to the static
 * LazyJavaClassMemberScope.h1, passing the stored scope explicitly, and returns its result.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class q_2 implements Function0 {
  public q_2(final LazyJavaClassMemberScope scope) {
    this.scope = scope;
  }

  @Override
  public Object invoke() {
    return LazyJavaClassMemberScope.h1(scope);
  }

  private final LazyJavaClassMemberScope scope;
}
