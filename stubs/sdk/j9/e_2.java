/*
 * Stand-in for the Realtime Database's DatabaseReference (the SDK is not served here), named as the
 * code calls it: a(child) is child, b() getKey.
 */
package j9;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.core.Repo;

import o9.h_2;

public final class e_2 extends DatabaseReference {
    public e_2(Repo repo, h_2 path) {
        super(repo, path);
    }

    public e_2 a(String pathString) {
        return (e_2) child(pathString);
    }

    public String b() {
        return getKey();
    }
}
