// Stand-in for datatransport's SQLite event store: dropped-event counts are kept in memory
// instead of a database table.
package store;

import java.util.HashMap;
import java.util.Map;

import encoding.Encoding;
import metrics.DroppedEvent;

public class EventStore {

    public static final Encoding ENCODING = new Encoding();

    // Callback that reads rows from a cursor.
    public interface Query {
        Object apply(Object cursor);
    }

    private final Map<String, Long> droppedCounts = new HashMap<>();

    public synchronized void recordDropped(long count, DroppedEvent.Reason reason, String logSource) {
        String key = key(logSource, reason);
        Long old = droppedCounts.get(key);
        droppedCounts.put(key, (old == null ? 0L : old) + count);
    }

    public synchronized long dropped(String logSource, DroppedEvent.Reason reason) {
        Long count = droppedCounts.get(key(logSource, reason));
        return count == null ? 0L : count;
    }

    private static String key(String logSource, DroppedEvent.Reason reason) {
        return logSource + "\u0000" + reason;
    }
}
