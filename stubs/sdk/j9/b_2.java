/*
 * Stand-in for the Realtime Database's DatabaseError (the SDK is not served here), named as the
 * code calls it: b is the message.
 */
package j9;

public final class b_2 {
    public final String b;

    public b_2(String message) {
        this.b = message;
    }
}
