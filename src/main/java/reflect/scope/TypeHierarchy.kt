/*
 * Read-only contract exposing supertype and subtype lists plus a type set.
 */
package reflect.scope

interface TypeHierarchy {
    val supertypes: List<TypeNode>

    val subtypes: List<TypeNode>

    val allTypes: Set<TypeNode>
}
