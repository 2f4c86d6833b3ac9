/*
 * Stand-in for the Realtime Database's QuerySpec (the SDK is not served here), named as the code
 * calls it: a is the path, b() tells whether it is the default query (no parameters), a(path) the
 * default query at a path.
 */
package s9;

import o9.h_2;

public final class f_2 {
    public final h_2 a;
    private final Object params;

    public f_2(h_2 path, Object params) {
        this.a = path;
        this.params = params;
    }

    public static f_2 a(h_2 path) {
        return new f_2(path, null);
    }

    public boolean b() {
        return params == null;
    }
}
