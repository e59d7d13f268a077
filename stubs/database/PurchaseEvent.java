// Stand-in for Firebase Realtime Database's DatabaseError.
package database;

/**
 * Carries a database error code and its message.
 */
public final class PurchaseEvent {
    public static final int PERMISSION_DENIED = -3;

    public final int code;
    public final String message;

    public PurchaseEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PurchaseEvent: " + code + " " + message;
    }
}
