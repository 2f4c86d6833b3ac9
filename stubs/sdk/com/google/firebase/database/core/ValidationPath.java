/*
 * Stand-in for the Realtime Database's ValidationPath (the SDK is not served here):
 * withObject(value) checks the keys of a value written at the path.
 */
package com.google.firebase.database.core;

import com.google.firebase.database.core.utilities.Validation;

import java.util.List;
import java.util.Map;

public final class ValidationPath {
    private final Path path;

    public ValidationPath(Path path) {
        this.path = path;
    }

    /**
     * Checks keys and values only, not the SDK's limits of 32 levels and 768 bytes of path.
     */
    public void withObject(Object value) {
        Validation.validateWritableObject(value);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                new ValidationPath(path.child(new Path(String.valueOf(entry.getKey())))).withObject(entry.getValue());
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                withObject(item);
            }
        }
    }
}
