/*
 * Stand-in for the Realtime Database's ValueEventListener (the SDK is not served here), named as the
 * code calls it: a is onDataChange, b onCancelled.
 */
package j9;

public interface p_2 {
    void a(a_2 snapshot);

    void b(b_2 error);
}
