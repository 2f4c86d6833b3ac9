/*
 * Stand-in for the Realtime Database's NodeUtilities (the SDK is not served here), named as the
 * code calls it: b(value, priority) makes the node of a plain value (priorities are not kept).
 */
package u9;

import com.google.firebase.database.snapshot.Node;

public final class f_2 {
    private f_2() {
    }

    public static Node b(Object value, Node priority) {
        return Node.of(value);
    }
}
