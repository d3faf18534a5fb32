package app.names

import kotlin.jvm.Transient

class FqName {
    /**
     * @return the unsafe type used by this fq name to represent the fully qualified name.
     */
    val unsafeName: FqNameUnsafe

    fun asString(): String {
        return unsafeName.asString()
    }

    fun child(name: Name): FqName {
        // The child gets this name as its cached parent, so calling parent() on it needs no new
        // object.
        return FqName(unsafeName.child(name), this)
    }

    /**
     * @return `true` if this fully qualified name denotes a name of the root (anonymous) package
     */
    val isRoot: Boolean
        get() = unsafeName.isRoot

    /**
     * The parent is built once and then cached. The root package has no parent and throws
     * IllegalStateException.
     */
    fun parent(): FqName {
        var parent = parent
        if (parent != null) return parent

        if (isRoot) {
            throw IllegalStateException("root")
        }

        parent = FqName(unsafeName.parent())
        this.parent = parent

        return parent
    }

    fun pathSegments(): List<Name> {
        return unsafeName.pathSegments()
    }

    fun lastSegment(): Name {
        return unsafeName.lastSegment()
    }

    fun firstSegment(): Name {
        return unsafeName.firstSegment()
    }

    fun startsWith(segment: Name): Boolean {
        return unsafeName.startsWith(segment)
    }

    @Transient
    private var parent: FqName? = null

    constructor(fqName: FqNameUnsafe) {
        unsafeName = fqName
    }

    /**
     * Creates an instance of a fully qualified name with the given fully qualified name string.
     *
     * @param fqName fully qualified name string
     */
    constructor(fqName: String) {
        unsafeName = FqNameUnsafe(fqName, this)
    }

    private constructor(unsafeName: FqNameUnsafe, parent: FqName?) {
        this.unsafeName = unsafeName
        this.parent = parent
    }

    /**
     * Equality and hashCode depend only on unsafeName. The cached parent never affects them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if ((other !is FqName)) {
            return false
        }

        return if (unsafeName != other.unsafeName) false else true
    }

    override fun hashCode(): Int {
        return unsafeName.hashCode()
    }

    override fun toString(): String {
        return unsafeName.toString()
    }

    companion object {
        @JvmField
        val ROOT: FqName = FqName("")

        /**
         * Creates a fully qualified name from the given simple name.
         *
         * @param shortName simple name
         * @return fully qualified name
         */
        fun topLevel(shortName: Name): FqName {
            return FqName(FqNameUnsafe.topLevel(shortName))
        }
    }
}
