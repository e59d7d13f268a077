// Stand-in for Firebase Realtime Database's node helpers: turns plain Java values into Nodes.
package snapshot;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NodeUtils {
    public static final Node EMPTY = new Node((Object) null);

    private NodeUtils() {
    }

    /**
     * Null gives EMPTY, a Map gives a node with one child per entry, anything else gives a leaf.
     * The stand-in keeps no priorities, so priority is not used.
     */
    public static Node parse(Object value, Node priority) {
        if (value == null) {
            return EMPTY;
        }
        if (value instanceof Map) {
            Map<String, Node> children = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.put(String.valueOf(entry.getKey()), parse(entry.getValue(), null));
            }
            Node node = new Node(children);
            return node.isEmpty() ? EMPTY : node;
        }
        // A List becomes one leaf here; Firebase makes one child per element, keyed by its index.
        return new Node(value);
    }
}
