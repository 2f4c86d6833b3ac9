/*
 * Stand-in for the Realtime Database's Validation (the SDK is not served here): INVALID_PATH_REGEX
 * matches the characters a path may not hold, validateWritableObject(value) checks that a value can
 * be written (plain values, maps with valid keys, lists).
 */
package com.google.firebase.database.core.utilities;

import com.google.firebase.database.DatabaseException;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class Validation {
    public static final Pattern INVALID_PATH_REGEX = Pattern.compile("[\\[\\]\\.#$]");

    private Validation() {
    }

    public static void validateWritableObject(Object value) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(entry.getKey());
                if (key.isEmpty() || key.contains("/") || (INVALID_PATH_REGEX.matcher(key).find() && !key.equals(".priority")
                        && !key.equals(".value") && !key.equals(".sv"))) {
                    throw new DatabaseException("Invalid key: " + key);
                }
                validateWritableObject(entry.getValue());
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                validateWritableObject(item);
            }
        } else if (value != null && !(value instanceof String) && !(value instanceof Number)
                && !(value instanceof Boolean)) {
            throw new DatabaseException("Cannot write a value of type " + value.getClass().getName());
        }
    }
}
