/*
 * Stand-in for Compose UI's pointer icon kinds (not served here): no icon, the system icon, or
 * any other icon.
 */
package app.pointer

interface PointerIconSpec

class NullPointerIconSpec : PointerIconSpec

class SystemPointerIconSpec : PointerIconSpec
