package reflect.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleAwareClassDescriptorKt
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution

/**
 * Creates the member scope of this descriptor for the given [typeSubstitution].
 */
fun ClassDescriptor.createSubstitutedScope(
    typeSubstitution: TypeSubstitution,
    kotlinTypeRefiner: KotlinTypeRefiner
): MemberScope =
    ModuleAwareClassDescriptorKt.getRefinedMemberScopeIfPossible(this, typeSubstitution, kotlinTypeRefiner)

/**
 * Creates the unsubstituted member scope of this descriptor.
 */
fun ClassDescriptor.createScope(kotlinTypeRefiner: KotlinTypeRefiner): MemberScope =
    ModuleAwareClassDescriptorKt.getRefinedUnsubstitutedMemberScopeIfPossible(this, kotlinTypeRefiner)
