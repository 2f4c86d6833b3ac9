/*
 * Stand-in for the Realtime Database's IndexedNode (the SDK is not served here): node is the node,
 * from(node) wraps one; iterating gives its children in key order.
 */
package com.google.firebase.database.snapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class IndexedNode implements Iterable<NamedNode> {
    public final Node node;

    private IndexedNode(Node node) {
        this.node = node;
    }

    public static IndexedNode from(Node node) {
        return new IndexedNode(node);
    }

    @Override
    public Iterator<NamedNode> iterator() {
        List<NamedNode> children = new ArrayList<>();
        Object value = node.getValue();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                ChildKey childKey = new ChildKey(String.valueOf(key));
                children.add(new NamedNode(childKey, node.getChild(childKey)));
            }
        }
        return children.iterator();
    }
}
