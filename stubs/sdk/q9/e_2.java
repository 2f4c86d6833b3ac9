/*
 * Stand-in for the Realtime Database's Pair (the SDK is not served here), named as the code calls
 * it: a is the first value, b the second.
 */
package q9;

public final class e_2<A, B> {
    public final A a;
    public final B b;

    public e_2(A first, B second) {
        this.a = first;
        this.b = second;
    }
}
