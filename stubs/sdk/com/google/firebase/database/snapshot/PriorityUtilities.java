/*
 * Stand-in for the Realtime Database's PriorityUtilities (the SDK is not served here):
 * parsePriority(path, value) is the priority of a value written at the path: the empty node for
 * null; only text and numbers may be one.
 */
package com.google.firebase.database.snapshot;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.core.Path;

public final class PriorityUtilities {
    private PriorityUtilities() {
    }

    public static Node parsePriority(Path path, Object value) {
        if (value != null && !(value instanceof String) && !(value instanceof Number)) {
            throw new DatabaseException("Invalid priority at " + path);
        }
        return Node.of(value);
    }
}
