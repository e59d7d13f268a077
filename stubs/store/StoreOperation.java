// Stand-in for a datatransport store method wrapped in a critical section.
package store;

public interface StoreOperation {
    Object execute();
}
