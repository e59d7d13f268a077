// Stand-in for the Iterable that Firebase Realtime Database's DataSnapshot.getChildren() returns
// (obfuscated as w7.a_2). Not final: UnlockManager tests it with instanceof Collection.
package w7;

import java.util.Iterator;

import database.PurchaseHistoryResult;

import j8.i_2;
import j8.m_2;

public class a_2 implements Iterable<PurchaseHistoryResult> {
    public final Iterator<m_2> s;
    public final PurchaseHistoryResult t;

    public a_2(PurchaseHistoryResult t, Iterator<m_2> s) {
        this.t = t;
        this.s = s;
    }

    /**
     * The remaining children of t, each as a snapshot at its child reference. It shares s, so
     * whatever was already taken from s is not seen again.
     */
    @Override
    public Iterator<PurchaseHistoryResult> iterator() {
        return new Iterator<PurchaseHistoryResult>() {
            @Override
            public boolean hasNext() {
                return s.hasNext();
            }

            @Override
            public PurchaseHistoryResult next() {
                m_2 node = s.next();
                return new PurchaseHistoryResult(t.b.child(node.a.name), i_2.g(node.b));
            }
        };
    }
}
