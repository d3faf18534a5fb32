/*
 * Holds no members, and the private constructor stops any instance from being created.
 */
package app.math

class MathUtils private constructor()
