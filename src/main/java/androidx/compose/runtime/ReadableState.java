/*
 * Exposes a value of type T that callers can read.
 */
package androidx.compose.runtime;

public interface ReadableState<T> {
    T getValue();
}
