/*
 * Static helpers for string concatenation and for putting two string-to-integer pairs into a map.
 */
package androidx.compose.runtime;

import java.util.HashMap;

public final class Utils {
    public Utils() {
    }

    /**
     * For example, ("a", 5, "b") yields "a5b".
     */
    public static String concatWithInt(String str, int i, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        return sb.toString();
    }

    public static String concat(String str, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Puts i under str, then i2 under str2, so equal keys leave only i2.
     */
    public static void putPair(int i, HashMap hashMap, String str, int i2, String str2) {
        hashMap.put(str, Integer.valueOf(i));
        hashMap.put(str2, Integer.valueOf(i2));
    }
}
