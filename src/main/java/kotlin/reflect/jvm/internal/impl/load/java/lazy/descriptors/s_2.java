/*
 * Function0 that keeps a LazyJavaClassMemberScope and returns LazyJavaClassMemberScope.U0(scope)
 * each time invoke runs, without storing the result.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.jvm.functions.Function0;

class s_2 implements Function0 {
  public s_2(final LazyJavaClassMemberScope scope) {
    this.scope = scope;
  }

  @Override
  public Object invoke() {
    return LazyJavaClassMemberScope.U0(scope);
  }

  private final LazyJavaClassMemberScope scope;
}
