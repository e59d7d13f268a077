// Stand-in for Firebase's FirebaseOptions: no database URL, and a fixed project id from which
// FirebaseSync derives the default database URL.
package com.google.firebase;

public final class FirebaseOptions {
    public final String databaseUrl;
    public final String projectId;

    public FirebaseOptions(String databaseUrl, String projectId) {
        this.databaseUrl = databaseUrl;
        this.projectId = projectId;
    }
}
