/*
 * Stand-in for the Realtime Database's DataSnapshot (the SDK is not served here), named as the code
 * calls it: a is the indexed node read, b the reference it was read at.
 */
package j9;

import u9.c_2;

public final class a_2 {
    public final c_2 a;
    public final e_2 b;

    public a_2(e_2 reference, c_2 node) {
        this.b = reference;
        this.a = node;
    }
}
