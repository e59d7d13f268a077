/*
 * Bridges a successful sign-in task to FirebaseSync's listener; the task's result value is
 * ignored.
 */
package listeners;

import app.billing.FirebaseSync;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Runs when a sign-in task succeeds: FirebaseSync.user takes the auth's current user, then the
 * listener hears that the user is signed in.
 */
public final class SignedInListener implements OnSuccessListener<Object> {
    public final FirebaseSync.AuthListener listener;
    public final FirebaseSync owner;

    public SignedInListener(FirebaseSync.AuthListener listener, FirebaseSync owner) {
        this.listener = listener;
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        // Copied before the callback, so onSignedIn already finds the signed-in user in
        // owner.user.
        owner.user = owner.auth.currentUser;
        listener.onSignedIn();
    }
}
