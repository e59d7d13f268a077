// Stand-in for Firebase Auth's user implementation: a local anonymous user.
package authimpl;

import auth.FirebaseUser;

public final class UserImpl extends FirebaseUser {
    private final String uid;
    public boolean refreshRequired;

    public UserImpl(String uid) {
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public boolean hasValidToken() {
        return true;
    }
}
