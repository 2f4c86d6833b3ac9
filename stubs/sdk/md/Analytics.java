/*
 * Stand-in for the Vungle SDK's analytics interface (not served here): no members are called.
 */
package md;

public interface Analytics {
}
