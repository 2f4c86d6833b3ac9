/*
 * Stand-in for the Realtime Database's DatabaseError (the SDK is not served here), with the field
 * the code reads: message.
 */
package com.google.firebase.database;

public final class DatabaseError {
    public final String message;

    public DatabaseError(String message) {
        this.message = message;
    }
}
