// Stand-in for Firebase Auth's AuthCredential; only used as a type argument.
package auth;

public class AuthCredential {
}
