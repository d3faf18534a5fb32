package reflect.scope

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import scopes.MemberScope
import types.TypeSubstitution

/**
 * Creates the member scope of this descriptor for the given [typeSubstitution].
 */
fun d_2.createSubstitutedScope(
    typeSubstitution: TypeSubstitution,
    kotlinTypeRefiner: KotlinTypeRefiner
): MemberScope =
    ScopeFactory.memberScope(this, typeSubstitution, kotlinTypeRefiner)

/**
 * Creates the unsubstituted member scope of this descriptor.
 */
fun d_2.createScope(kotlinTypeRefiner: KotlinTypeRefiner): MemberScope =
    ScopeFactory.unsubstitutedMemberScope(this, kotlinTypeRefiner)
