// Stand-in for Firebase Auth's sign-in result: it carries the signed-in user.
package authimpl;

public final class UserDataTask implements AuthResultData {
    public final UserImpl user;

    public UserDataTask(UserImpl user) {
        this.user = user;
    }
}
