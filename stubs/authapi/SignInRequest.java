// Stand-in for Firebase Auth's anonymous sign-in request.
package authapi;

import auth.AuthCredential;

import authimpl.AuthResultData;

public final class SignInRequest extends ApiRequest<AuthCredential, AuthResultData> {
    public final String tenantId;

    public SignInRequest(String tenantId) {
        this.tenantId = tenantId;
    }
}
