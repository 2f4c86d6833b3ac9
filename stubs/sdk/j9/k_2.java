/*
 * Stand-in for the Realtime Database's single-value listener wrapper (the SDK is not served here),
 * named as the code calls it: hands the first value to the listener.
 */
package j9;

public final class k_2 {
    private final p_2 listener;

    public k_2(e_2 reference, p_2 listener) {
        this.listener = listener;
    }

    public void onDataChange(a_2 snapshot) {
        listener.a(snapshot);
    }
}
