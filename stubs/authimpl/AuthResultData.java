// Stand-in for Firebase Auth's AuthResult; only used as a type argument.
package authimpl;

public interface AuthResultData {
}
