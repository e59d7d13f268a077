// Stand-in for Firebase Auth: no user at start; a sign-in gives a local anonymous user and
// nothing goes over the network.
package com.google.firebase.auth;

import auth.FirebaseUser;

import authapi.AuthApi;

import com.google.firebase.FirebaseApp;

public final class FirebaseAuth {
    private static FirebaseAuth instance;

    public FirebaseUser currentUser;
    public AuthApi authApi;
    public FirebaseApp app;
    public String tenantId;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        this.authApi = new AuthApi();
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth(FirebaseApp.getInstance());
        }
        return instance;
    }

    public void signOut() {
        // Only the field is cleared; Firebase's signOut also notifies auth state listeners.
        this.currentUser = null;
    }
}
