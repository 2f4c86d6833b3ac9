/*
 * Holds a fixed set of two integer codes, 7 and 20.
 */
package app.codes

object ErrorCodes {
    val codes: Set<Int> = setOf(7, 20)
}
