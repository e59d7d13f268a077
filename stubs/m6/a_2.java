// Stand-in for Play Core's ReviewException: an in-app review request failed with an error code.
package m6;

public class a_2 extends Exception {
    private final int errorCode;

    public a_2(int errorCode, int unused) {
        super("Review error: " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
