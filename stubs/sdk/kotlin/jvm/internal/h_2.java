/*
 * Stand-in for the obfuscated lifecycle-scope holder that ChatMessageActivity builds into its
 * ActivityConfiguration (the library it came from is not served here): an empty value.
 */
package kotlin.jvm.internal;

public class h_2 {
}
