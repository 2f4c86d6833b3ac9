/*
 * Stand-in for the Realtime Database's NamedNode (the SDK is not served here), named as the code
 * calls it: a is the child's key, b its node.
 */
package u9;

import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Node;

public final class e_2 {
    public final ChildKey a;
    public final Node b;

    public e_2(ChildKey key, Node node) {
        this.a = key;
        this.b = node;
    }
}
