/*
 * Stand-in for the Realtime Database's QuerySpec (the SDK is not served here): path is the path,
 * isDefault() tells whether it is the default query (no parameters), defaultQueryAtPath(path) the
 * default query at a path.
 */
package com.google.firebase.database.core.view;

import com.google.firebase.database.core.Path;

public final class QuerySpec {
    public final Path path;
    private final Object params;

    public QuerySpec(Path path, Object params) {
        this.path = path;
        this.params = params;
    }

    public static QuerySpec defaultQueryAtPath(Path path) {
        return new QuerySpec(path, null);
    }

    public boolean isDefault() {
        return params == null;
    }
}
