/*
 * Stand-in for the Realtime Database's NamedNode (the SDK is not served here): name is the child's
 * key, node its node.
 */
package com.google.firebase.database.snapshot;

public final class NamedNode {
    public final ChildKey name;
    public final Node node;

    public NamedNode(ChildKey name, Node node) {
        this.name = name;
        this.node = node;
    }
}
