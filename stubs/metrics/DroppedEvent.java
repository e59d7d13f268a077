// Stand-in for datatransport's dropped-log-event metric; only the reason enum is used.
package metrics;

public final class DroppedEvent {

    public enum Reason {
        MAX_RETRIES_REACHED
    }

    private DroppedEvent() {
    }
}
