// Stand-in for Firebase Realtime Database's write task: the licence server refuses every write,
// so nothing is stored and the completion listener, if any, gets PERMISSION_DENIED.
package database;

import dbutil.CallbackHolder;

import snapshot.Node;

public final class WriteTask implements Runnable {
    public final PurchaseField ref;
    public final Node value;
    public final CallbackHolder<?, ?> callback;

    public WriteTask(PurchaseField ref, Node value, CallbackHolder<?, ?> callback) {
        this.ref = ref;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null && callback.second != null) {
            PurchaseEvent denied = new PurchaseEvent(PurchaseEvent.PERMISSION_DENIED, "Permission denied");
            ((PurchaseField.CompletionListener) callback.second).onComplete(denied, ref);
        }
    }
}
