// Stand-in for datatransport's synchronization guard: only the critical-section callback
// type that DispatchingCallback implements.
package sync;

public interface SyncGuard {

    interface CriticalSection {
        Object getResult();
    }
}
