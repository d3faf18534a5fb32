package app.names

class ClassId private constructor(
    /**
     * The package fully qualified name.
     */
    private val packageName: FqName,
    /**
     * The class name relative to the package, if any.
     */
    private val relativeClassName: FqName?,
    private val shortName: Name,
    private val local: LocalId?,
    private val pathFqName: FqName?
) {

    /**
     * Creates a [ClassId] for a name declared directly in the given package.
     *
     * @param packageName fully qualified name of the package
     * @param callableName the name inside the package
     */
    constructor(packageName: FqName, callableName: Name) : this(
        packageName,
        null,
        callableName,
        null,
        null
    )

    override fun toString(): String {
        val sb = StringBuilder()
        // Package dots become slashes, while the relative class name keeps its dots. For example,
        // package a.b, relative X and short name C give "a/b/X.C".
        sb.append(packageName.asString().replace('.', '/'))
        sb.append("/")
        if (relativeClassName != null) {
            sb.append(relativeClassName)
            sb.append(".")
        }
        sb.append(shortName)
        return sb.toString()
    }

    /**
     * local and pathFqName are not compared, so ids that differ only in them are equal. hashCode
     * uses the same three fields to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ClassId) {
            return false
        }
        return packageName == other.packageName && relativeClassName == other.relativeClassName && shortName == other.shortName
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + packageName.hashCode()
        result = 31 * result + (relativeClassName?.hashCode() ?: 0)
        return 31 * result + shortName.hashCode()
    }

    companion object {
        private val DEFAULT_NAME = SpecialNames.DEFAULT_PACKAGE_NAME
        private val rootPackage = FqName.topLevel(DEFAULT_NAME)
    }
}
