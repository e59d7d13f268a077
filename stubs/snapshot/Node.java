// Stand-in for Firebase Realtime Database's snapshot Node: either empty, a leaf value, or
// named children kept sorted by key.
package snapshot;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class Node {
    private final Object leafValue;
    private final SortedMap<String, Node> children;

    /**
     * A leaf node; a null value makes an empty node.
     */
    public Node(Object leafValue) {
        this.leafValue = leafValue;
        this.children = Collections.unmodifiableSortedMap(new TreeMap<String, Node>());
    }

    /**
     * A node with the given children; empty children are dropped.
     */
    public Node(Map<String, Node> children) {
        // Keys sort here as plain strings, so "10" comes before "9"; Firebase puts integer keys
        // first, in numeric order.
        TreeMap<String, Node> copy = new TreeMap<>();
        for (Map.Entry<String, Node> entry : children.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                copy.put(entry.getKey(), entry.getValue());
            }
        }
        this.leafValue = null;
        this.children = Collections.unmodifiableSortedMap(copy);
    }

    public boolean isEmpty() {
        return leafValue == null && children.isEmpty();
    }

    /**
     * The children, sorted by key; empty for a leaf or an empty node.
     */
    public SortedMap<String, Node> getChildren() {
        return children;
    }

    /**
     * Null when empty, the value for a leaf, or a map of the children's values by key.
     */
    public Object getValue() {
        if (leafValue != null) {
            return leafValue;
        }
        if (children.isEmpty()) {
            return null;
        }
        // Always a map here; Firebase gives a List when the keys are mostly sequential integers.
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Node> entry : children.entrySet()) {
            values.put(entry.getKey(), entry.getValue().getValue());
        }
        return values;
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
