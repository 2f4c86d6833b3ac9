/*
 * Stand-in for the Realtime Database's FirebaseDatabase (the SDK is not served here): one
 * in-memory database per process.
 */
package com.google.firebase.database;

import com.google.firebase.database.core.Repo;

import j9.e_2;
import j9.g_2;
import o9.h_2;

public class FirebaseDatabase {
    private static final g_2 instance = new g_2();

    protected final Repo repo = new Repo();

    protected FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new e_2(repo, new h_2(""));
    }

    public DatabaseReference getReference(String path) {
        return new e_2(repo, new h_2(path));
    }
}
