// Stand-in for Firebase Realtime Database's priority parsing: turns a priority into a Node.
package dbpriority;

import dbcore.Path;

import snapshot.Node;
import snapshot.NodeUtils;

public final class FloatRounder {
    private FloatRounder() {
    }

    /**
     * No priority gives the empty node; any other value gives a leaf node.
     */
    public static Node toNode(Path path, Object priority) {
        if (priority == null) {
            return NodeUtils.EMPTY;
        }
        // Any priority value is accepted here, while Firebase throws for priority types it does
        // not allow.
        return new Node(priority);
    }
}
