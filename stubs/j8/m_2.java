// Stand-in for Firebase Realtime Database's NamedNode (obfuscated as j8.m_2): a child key and its
// node.
package j8;

import snapshot.ChildKey;
import snapshot.Node;

public final class m_2 {
    public final ChildKey a;
    public final Node b;

    public m_2(ChildKey a, Node b) {
        this.a = a;
        this.b = b;
    }
}
