/*
 * Stand-in for Compose's platform text input service (not served here): a marker with no members
 * called.
 */
package text.input

interface PlatformTextInputService
