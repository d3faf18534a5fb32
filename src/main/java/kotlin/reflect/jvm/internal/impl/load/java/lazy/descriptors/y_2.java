/*
 * Function0 over a stored LazyJavaClassMemberScope that returns LazyJavaClassMemberScope.j1(scope)
 * whenever invoke is called, making that call again each time.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class y_2 implements Function0 {
  public y_2(final LazyJavaClassMemberScope scope) {
    this.scope = scope;
  }

  @Override
  public Object invoke() {
    return LazyJavaClassMemberScope.j1(scope);
  }

  private final LazyJavaClassMemberScope scope;
}
