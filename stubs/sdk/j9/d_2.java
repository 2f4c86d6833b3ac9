/*
 * Stand-in for the Realtime Database's updateChildren operation (the SDK is not served here), named
 * as the code calls it: writes each node of the merge under the reference, then completes the
 * listener of the pair.
 */
package j9;

import com.google.firebase.database.snapshot.Node;

import java.util.Map;

import q9.l_2;

public final class d_2 implements Runnable {
    private final e_2 reference;
    private final o9.c_2 merge;
    private final q9.e_2<?, l_2> completion;

    public d_2(e_2 reference, o9.c_2 merge, q9.e_2<?, l_2> completion, Map<?, ?> update) {
        this.reference = reference;
        this.merge = merge;
        this.completion = completion;
    }

    @Override
    public void run() {
        for (Map.Entry<o9.h_2, Node> write : merge.writes().entrySet()) {
            reference.a.set(reference.b.e(write.getKey()), write.getValue());
        }
        completion.b.a(null);
    }
}
