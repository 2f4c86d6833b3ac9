/*
 * Stand-in for the Realtime Database's ValueEventRegistration (the SDK is not served here), named as
 * the code calls it: f is its query, a(query) the same registration for another query. A delivery
 * ends the single-value registration, takes it out of its manager and hands the value on.
 */
package o9;

import com.google.firebase.database.core.Repo;

import j9.a_2;
import j9.k_2;
import s9.f_2;

public final class e0_2 extends o9.f_2 {
    private final Repo repo;
    private final k_2 listener;
    public final f_2 f;

    public e0_2(Repo repo, k_2 listener, f_2 query) {
        this.repo = repo;
        this.listener = listener;
        this.f = query;
    }

    public e0_2 a(f_2 query) {
        return new e0_2(repo, listener, query);
    }

    public void deliver(a_2 snapshot) {
        if (a.getAndSet(true)) {
            return;
        }
        if (b != null) {
            b.remove(this);
        }
        listener.onDataChange(snapshot);
    }
}
