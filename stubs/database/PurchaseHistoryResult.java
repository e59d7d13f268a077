// Stand-in for Firebase Realtime Database's DataSnapshot: a node and the reference it was read at.
package database;

public final class PurchaseHistoryResult {
    /**
     * The node, iterable as its children.
     */
    public final j8.i_2 a;
    /**
     * The reference the snapshot belongs to.
     */
    public final PurchaseField b;

    public PurchaseHistoryResult(PurchaseField ref, j8.i_2 node) {
        this.b = ref;
        this.a = node;
    }
}
