/*
 * Stand-in for the Realtime Database's IndexedNode (the SDK is not served here), named as the code
 * calls it: b is the node, e(node) wraps one; iterating gives its children in key order.
 */
package u9;

import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class c_2 implements Iterable<e_2> {
    public final Node b;

    private c_2(Node node) {
        this.b = node;
    }

    public static c_2 e(Node node) {
        return new c_2(node);
    }

    @Override
    public Iterator<e_2> iterator() {
        List<e_2> children = new ArrayList<>();
        Object value = b.getValue();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                ChildKey childKey = new ChildKey(String.valueOf(key));
                children.add(new e_2(childKey, b.getChild(childKey)));
            }
        }
        return children.iterator();
    }
}
