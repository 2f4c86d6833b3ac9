package androidx.compose.runtime;

import com.google.android.gms.internal.ads.IntEncoding;

import java.util.HashMap;

public final class Utils {
    public Utils() {
    }

    /**
     * Adds i2, i3 and i4 to the encoded size of i, not to i itself.
     */
    public static int sumHashes(int i, int i2, int i3, int i4) {
        return i2 + i3 + i4 + IntEncoding.encodedSize(i);
    }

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
     * Maps str to i and str2 to i2; if both keys are equal, the second put wins, leaving i2.
     */
    public static void putPair(int i, HashMap hashMap, String str, int i2, String str2) {
        hashMap.put(str, Integer.valueOf(i));
        hashMap.put(str2, Integer.valueOf(i2));
    }
}
