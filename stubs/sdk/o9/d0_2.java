/*
 * Stand-in for the Realtime Database's ValidationPath (the SDK is not served here), named as the
 * code calls it: e(value) checks the keys of a value written at the path.
 */
package o9;

import java.util.List;
import java.util.Map;

import q9.n_2;

public final class d0_2 {
    private final h_2 path;

    public d0_2(h_2 path) {
        this.path = path;
    }

    public void e(Object value) {
        n_2.c(value);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                new d0_2(path.e(new h_2(String.valueOf(entry.getKey())))).e(entry.getValue());
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                e(item);
            }
        }
    }
}
