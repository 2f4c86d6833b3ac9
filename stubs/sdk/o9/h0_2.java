/*
 * Stand-in for the Realtime Database's ZombieEventManager (the SDK is not served here), named as
 * the code calls it: b is the one manager, a its registrations by registration.
 */
package o9;

import java.util.HashMap;
import java.util.List;

public final class h0_2 {
    public static final h0_2 b = new h0_2();

    public final HashMap<f_2, List<f_2>> a = new HashMap<>();

    private h0_2() {
    }

    /** Takes an ended registration out of every list. */
    void remove(f_2 registration) {
        synchronized (a) {
            a.values().removeIf(list -> list.remove(registration) && list.isEmpty());
        }
    }
}
