/*
 * Stand-in for the Realtime Database's CompoundWrite (the SDK is not served here):
 * fromPathMerge(map) holds the nodes to write by relative path.
 */
package com.google.firebase.database.core;

import com.google.firebase.database.snapshot.Node;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public final class CompoundWrite {
    private final Map<Path, Node> writes;

    private CompoundWrite(Map<Path, Node> writes) {
        this.writes = writes;
    }

    public static CompoundWrite fromPathMerge(Map<Path, Node> writes) {
        return new CompoundWrite(Collections.unmodifiableMap(new TreeMap<>(writes)));
    }

    public Map<Path, Node> writes() {
        return writes;
    }
}
