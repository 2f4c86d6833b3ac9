/*
 * Stand-in for the Realtime Database's FirebaseDatabase (the SDK is not served here), named as the
 * code calls it: b() is getInstance, c() getReference.
 */
package j9;

import com.google.firebase.database.FirebaseDatabase;

import o9.h_2;

public final class g_2 extends FirebaseDatabase {
    public static g_2 b() {
        return (g_2) getInstance();
    }

    public e_2 c() {
        return new e_2(repo, new h_2(""));
    }
}
