/*
 * Stand-in for Firebase App Check's token result (not served here): a token, or the error met
 * while getting one.
 */
package com.google.firebase.appcheck;

public abstract class AppCheckTokenResult {
    public abstract String getToken();

    public abstract Exception getError();
}
