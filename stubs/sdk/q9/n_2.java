/*
 * Stand-in for the Realtime Database's Validation (the SDK is not served here), named as the code
 * calls it: a matches the characters a path may not hold, c(value) checks that a value can be
 * written (plain values, maps with valid keys, lists).
 */
package q9;

import com.google.firebase.database.DatabaseException;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class n_2 {
    public static final Pattern a = Pattern.compile("[\\[\\]\\.#$]");

    private n_2() {
    }

    public static void c(Object value) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(entry.getKey());
                if (key.isEmpty() || key.contains("/") || (a.matcher(key).find() && !key.equals(".priority")
                        && !key.equals(".value") && !key.equals(".sv"))) {
                    throw new DatabaseException("Invalid key: " + key);
                }
                c(entry.getValue());
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                c(item);
            }
        } else if (value != null && !(value instanceof String) && !(value instanceof Number)
                && !(value instanceof Boolean)) {
            throw new DatabaseException("Cannot write a value of type " + value.getClass().getName());
        }
    }
}
