// Stand-in for Firebase Realtime Database's ValueEventListener.
package database;

public interface ValueEventListener {
    void onDataChange(PurchaseHistoryResult snapshot);

    void onCancelled(PurchaseEvent error);
}
