// Stand-in for Firebase Auth's sign-in result handler: makes the signed-in user the current user.
package auth;

import com.google.firebase.auth.FirebaseAuth;

public final class AuthStateHandler {
    public final FirebaseAuth auth;

    public AuthStateHandler(FirebaseAuth auth) {
        this.auth = auth;
    }

    public void onSignedIn(FirebaseUser user) {
        auth.currentUser = user;
    }
}
