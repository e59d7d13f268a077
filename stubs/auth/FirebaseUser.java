// Stand-in for Firebase Auth's FirebaseUser.
package auth;

public abstract class FirebaseUser {
    public abstract String getUid();

    /**
     * True for an anonymous user, which FirebaseSync reuses instead of signing in again.
     */
    public abstract boolean hasValidToken();
}
