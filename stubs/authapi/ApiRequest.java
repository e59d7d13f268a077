// Stand-in for a Firebase Auth API request: holds the app and the handler for its result.
package authapi;

import auth.AuthStateHandler;

import com.google.firebase.FirebaseApp;

public abstract class ApiRequest<A, R> {
    public FirebaseApp app;
    public AuthStateHandler handler;

    public void setApp(FirebaseApp app) {
        this.app = app;
    }

    public void setHandler(AuthStateHandler handler) {
        this.handler = handler;
    }
}
