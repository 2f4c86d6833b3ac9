/*
 * Decides whether two values count as the same under some rule.
 */
package androidx.compose.runtime;

public interface EqualityPolicy<T> {
    boolean equivalent(T a, T b);
}
