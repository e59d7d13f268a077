// Stand-in for Firebase Realtime Database's RepoInfo: which database a repo talks to.
package dbcore;

import java.util.Objects;

/**
 * Identifies a database by host, security and namespace; equal triples share one DatabaseComponent
 * instance.
 */
public final class RepoInfo {
    public final String host;
    public final boolean secure;
    public final String namespace;

    public RepoInfo(String host, boolean secure, String namespace) {
        this.host = host;
        this.secure = secure;
        this.namespace = namespace;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RepoInfo)) {
            return false;
        }
        RepoInfo that = (RepoInfo) other;
        return secure == that.secure && Objects.equals(host, that.host)
                && Objects.equals(namespace, that.namespace);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, secure, namespace);
    }

    @Override
    public String toString() {
        return (secure ? "https://" : "http://") + host + " (" + namespace + ")";
    }
}
