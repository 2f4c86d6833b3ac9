/*
 * Stand-in for the Realtime Database's EventRegistration (the SDK is not served here), named as the
 * code calls it: a tells whether it has ended, b is the registration manager it is recorded in,
 * c whether the user made it.
 */
package o9;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class f_2 {
    public final AtomicBoolean a = new AtomicBoolean(false);
    public h0_2 b;
    public boolean c;
}
