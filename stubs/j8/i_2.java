// Stand-in for Firebase Realtime Database's IndexedNode (obfuscated as j8.i_2): a node, iterable
// as its children sorted by key.
package j8;

import java.util.Iterator;
import java.util.Map;

import snapshot.ChildKey;
import snapshot.Node;

public final class i_2 implements Iterable<m_2> {
    public final Node s;

    public i_2(Node node) {
        this.s = node;
    }

    public static i_2 g(Node node) {
        return new i_2(node);
    }

    @Override
    public Iterator<m_2> iterator() {
        final Iterator<Map.Entry<String, Node>> entries = s.getChildren().entrySet().iterator();
        return new Iterator<m_2>() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public m_2 next() {
                Map.Entry<String, Node> entry = entries.next();
                return new m_2(new ChildKey(entry.getKey()), entry.getValue());
            }
        };
    }
}
