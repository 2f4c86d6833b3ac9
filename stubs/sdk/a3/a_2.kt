/*
 * Stand-in name for androidx.viewbinding.ViewBindings (not served here): the name under which
 * the Kotlin files write their view lookups, `a3.a_2.a(id, root)`.
 */
package a3

typealias a_2 = androidx.viewbinding.ViewBindings
