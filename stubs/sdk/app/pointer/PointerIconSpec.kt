/*
 * Stand-in for Compose UI's pointer icon kinds (not served here): no icon, a system icon by its type, or
 * any other icon.
 */
package app.pointer

interface PointerIconSpec

class NullPointerIconSpec : PointerIconSpec

class SystemPointerIconSpec(val type: Int) : PointerIconSpec
