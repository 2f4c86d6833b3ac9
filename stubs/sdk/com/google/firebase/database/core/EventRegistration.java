/*
 * Stand-in for the Realtime Database's EventRegistration (the SDK is not served here): zombied
 * tells whether it has ended, listener is the registration manager it is recorded in,
 * isUserInitiated whether the user made it.
 */
package com.google.firebase.database.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EventRegistration {
    public final AtomicBoolean zombied = new AtomicBoolean(false);
    public ZombieEventManager listener;
    public boolean isUserInitiated;
}
