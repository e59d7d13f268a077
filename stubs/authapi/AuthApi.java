// Stand-in for Firebase Auth's backend API: every request signs in a new local anonymous user
// and succeeds at once.
package authapi;

import authimpl.UserDataTask;
import authimpl.UserImpl;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class AuthApi {
    /**
     * Makes a user with a random uid, hands it to the request's handler, and returns a completed
     * task whose result wraps that user. It never fails.
     */
    @SuppressWarnings("unchecked")
    public <A, R> Task<R> execute(ApiRequest<A, R> request) {
        UserImpl user = new UserImpl(UUID.randomUUID().toString());
        if (request.handler != null) {
            request.handler.onSignedIn(user);
        }
        return Tasks.forResult((R) new UserDataTask(user));
    }
}
