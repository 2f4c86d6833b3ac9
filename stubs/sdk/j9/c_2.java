/*
 * Stand-in for the Realtime Database's setValue operation (the SDK is not served here), named as the
 * code calls it: writes the node at the reference and completes the listener of the pair.
 */
package j9;

import com.google.firebase.database.snapshot.Node;

import q9.l_2;

public final class c_2 implements Runnable {
    private final e_2 reference;
    private final Node node;
    private final q9.e_2<?, l_2> completion;

    public c_2(e_2 reference, Node node, q9.e_2<?, l_2> completion) {
        this.reference = reference;
        this.node = node;
        this.completion = completion;
    }

    @Override
    public void run() {
        reference.a.set(reference.b, node);
        completion.b.a(null);
    }
}
