// Stand-in for Firebase Realtime Database's DatabaseReference: the licence server stand-in, every
// read is empty and every write is refused.
package database;

import dbcore.Path;
import dbcore.Repo;

import snapshot.ChildKey;
import snapshot.NodeUtils;

public final class PurchaseField {
    public final Repo repo;
    public final Path path;

    public interface CompletionListener {
        void onComplete(PurchaseEvent error, PurchaseField ref);
    }

    public PurchaseField(Repo repo, Path path) {
        this.repo = repo;
        this.path = path;
    }

    /**
     * The reference at path/childPath. The child path is split on "/" and empty segments are
     * dropped; keys are not validated.
     */
    public PurchaseField child(String childPath) {
        return new PurchaseField(repo, path.child(childPath));
    }

    /**
     * No record ever exists, so the listener gets one empty snapshot, posted through the repo's
     * run loop. Returns the listener.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final PurchaseField ref = this;
        repo.context.runLoop.executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new PurchaseHistoryResult(ref, j8.i_2.g(NodeUtils.EMPTY)));
            }
        });
        return listener;
    }

    /**
     * The key: the last path segment, or null at the root.
     */
    public String c() {
        ChildKey back = path.getBack();
        return back == null ? null : back.name;
    }

    @Override
    public String toString() {
        return "PurchaseField(" + path + ")";
    }
}
