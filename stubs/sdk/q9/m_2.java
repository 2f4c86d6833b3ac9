/*
 * Stand-in for the Realtime Database's assertion helper (the SDK is not served here), named as the
 * code calls it: c(condition) fails when the condition is false.
 */
package q9;

public final class m_2 {
    private m_2() {
    }

    public static void c(boolean condition) {
        if (!condition) {
            throw new AssertionError("hardAssert failed");
        }
    }
}
