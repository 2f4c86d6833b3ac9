package com.google.firebase.database.snapshot;

import com.google.firebase.database.DatabaseException;

import o9.h_2;

/**
 * The Realtime Database's priority helper, as LocationShareService and MyFirebaseMessagingService
 * call it.
 */
public final class PriorityUtilities {
    private PriorityUtilities() {
    }

    /**
     * The priority of a value written at the path: the empty node for null; only text and numbers
     * may be one.
     */
    public static Node parsePriority(h_2 path, Object value) {
        if (value != null && !(value instanceof String) && !(value instanceof Number)) {
            throw new DatabaseException("Invalid priority at " + path);
        }
        return Node.of(value);
    }
}
