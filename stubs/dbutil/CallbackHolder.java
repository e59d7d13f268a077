// Stand-in for the pair Firebase Realtime Database keeps for a write's completion callback.
package dbutil;

public final class CallbackHolder<T, U> {
    public final T first;
    public final U second;

    public CallbackHolder(T first, U second) {
        this.first = first;
        this.second = second;
    }
}
