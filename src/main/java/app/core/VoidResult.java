/*
 * A holder that cannot be instantiated and gives Java code Kotlin's Unit singleton as a static
 * field.
 */
package app.core;

/**
 * The empty result a ResultFunction returns when it has nothing to hand on: Kotlin's Unit.
 */
public final class VoidResult {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private VoidResult() {
    }
}
