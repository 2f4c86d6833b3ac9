/*
 * Stand-in for the Realtime Database's add-event-registration operation (the SDK is not served
 * here), named as the code calls it: reads the current value at the reference and hands it to the
 * single-value registration, which then ends.
 */
package j9;

import o9.e0_2;
import u9.c_2;

public final class m_2 implements Runnable {
    private final e_2 reference;
    private final e0_2 registration;

    public m_2(e_2 reference, e0_2 registration) {
        this.reference = reference;
        this.registration = registration;
    }

    @Override
    public void run() {
        registration.deliver(new a_2(reference, c_2.e(reference.a.get(reference.b))));
    }
}
