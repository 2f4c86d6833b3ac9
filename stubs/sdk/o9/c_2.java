/*
 * Stand-in for the Realtime Database's CompoundWrite (the SDK is not served here), named as the
 * code calls it: g(map) holds the nodes to write by relative path.
 */
package o9;

import com.google.firebase.database.snapshot.Node;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public final class c_2 {
    private final Map<h_2, Node> writes;

    private c_2(Map<h_2, Node> writes) {
        this.writes = writes;
    }

    public static c_2 g(Map<h_2, Node> writes) {
        return new c_2(Collections.unmodifiableMap(new TreeMap<>(writes)));
    }

    public Map<h_2, Node> writes() {
        return writes;
    }
}
