// Stand-in for Firebase components' deferred value: only the handler called once the value
// becomes available.
package inject;

public interface LazyValue {

    interface ReadyHandler {
        void onSetResult(ValueProvider v);
    }
}
