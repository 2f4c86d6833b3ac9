/*
 * Stand-in for the Realtime Database's snapshot Node (the SDK is not served here): an immutable
 * plain value, a TreeMap of children by key or a leaf (String, Number, Boolean); null is empty.
 */
package com.google.firebase.database.snapshot;

import java.util.Map;
import java.util.TreeMap;

public final class Node {
    public static final Node EMPTY = new Node(null);

    private final Object value;

    private Node(Object value) {
        this.value = value;
    }

    /** A node of a copy of the plain value; maps become sorted maps, empty maps become empty. */
    public static Node of(Object value) {
        Object copy = copy(value);
        return copy == null ? EMPTY : new Node(copy);
    }

    public boolean isEmpty() {
        return value == null;
    }

    /** A copy of the plain value, so callers cannot change the node. */
    public Object getValue() {
        // Children always come back as a map, where the SDK's getValue gives a list when the keys
        // are mostly dense integers.
        return copy(value);
    }

    public Node getChild(ChildKey key) {
        return value instanceof Map ? of(((Map<?, ?>) value).get(key.key)) : EMPTY;
    }

    static Object copy(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> children = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = copy(entry.getValue());
                if (child != null) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
            return children.isEmpty() ? null : children;
        }
        return value;
    }
}
