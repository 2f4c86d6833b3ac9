/*
 * Stand-in for the Realtime Database's Repo (the SDK is not served here): the in-memory database,
 * a tree of plain values by path. Operations handed to scheduleNow run at once on the caller's
 * thread.
 */
package com.google.firebase.database.core;

import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Node;

import java.util.Map;
import java.util.TreeMap;

public final class Repo {
    private Node root = Node.EMPTY;

    public void scheduleNow(Runnable operation) {
        operation.run();
    }

    public synchronized Node get(Path path) {
        Node node = root;
        for (String segment : path.segments()) {
            node = node.getChild(new ChildKey(segment));
        }
        return node;
    }

    /** Writes the value at the path; an empty node deletes it (and parents left empty). */
    @SuppressWarnings("unchecked")
    public synchronized void set(Path path, Node value) {
        String[] segments = path.segments();
        if (segments.length == 0) {
            root = value;
            return;
        }
        Object tree = root.getValue();
        TreeMap<String, Object> top = tree instanceof Map ? (TreeMap<String, Object>) tree : new TreeMap<>();
        TreeMap<String, Object> parent = top;
        for (int i = 0; i < segments.length - 1; i++) {
            Object child = parent.get(segments[i]);
            TreeMap<String, Object> next = child instanceof Map ? (TreeMap<String, Object>) child : new TreeMap<>();
            parent.put(segments[i], next);
            parent = next;
        }
        parent.put(segments[segments.length - 1], value.getValue());
        root = Node.of(top);
    }
}
