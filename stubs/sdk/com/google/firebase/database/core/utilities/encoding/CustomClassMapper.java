/*
 * Stand-in for the Realtime Database's CustomClassMapper (the SDK is not served here):
 * convertToPlainJavaTypes(value) turns a value into plain Java types (maps keyed by String, lists
 * and leaves), the only kinds the app writes.
 */
package com.google.firebase.database.core.utilities.encoding;

import com.google.firebase.database.DatabaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CustomClassMapper {
    private CustomClassMapper() {
    }

    public static Object convertToPlainJavaTypes(Object value) {
        if (value instanceof Map) {
            Map<String, Object> plain = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                plain.put((String) entry.getKey(), convertToPlainJavaTypes(entry.getValue()));
            }
            return plain;
        }
        if (value instanceof List) {
            List<Object> plain = new ArrayList<>();
            for (Object item : (List<?>) value) {
                plain.add(convertToPlainJavaTypes(item));
            }
            return plain;
        }
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        // Any other class is rejected here, unlike the SDK's mapper, which writes a custom class
        // as a map of its getters and public fields.
        throw new DatabaseException("Class " + value.getClass().getName() + " is not supported");
    }
}
