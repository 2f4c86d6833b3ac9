/*
 * Stand-in for a Compose UI node interface (not served here): a marker with no members called.
 */
package androidx.compose.ui.node

interface v_2
