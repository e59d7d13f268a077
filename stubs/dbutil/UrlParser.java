// Stand-in for Firebase Realtime Database's URL parsing: splits a database URL into host,
// namespace and path.
package dbutil;

import java.net.URI;
import java.net.URISyntaxException;

import database.DatabaseException;

import dbcore.Path;
import dbcore.RepoInfo;

public final class UrlParser {
    public static final char[] EMPTY = new char[0];

    private UrlParser() {
    }

    /**
     * https means secure. The namespace is the "ns" query parameter if there is one, else the
     * first label of the host. The path is the URL path.
     */
    public static ParsedUrl parseUrl(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            throw new DatabaseException("Invalid Firebase Database url specified: " + url);
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            throw new DatabaseException("Invalid Firebase Database url specified: " + url);
        }
        boolean secure = scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("wss");
        String hostAndPort = uri.getPort() == -1 ? host : host + ":" + uri.getPort();

        String namespace = null;
        String query = uri.getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0 && pair.substring(0, equals).equals("ns")) {
                    namespace = pair.substring(equals + 1);
                }
            }
        }
        if (namespace == null || namespace.isEmpty()) {
            int dot = host.indexOf('.');
            namespace = dot < 0 ? host : host.substring(0, dot);
        }

        String uriPath = uri.getPath();
        Path path = uriPath == null ? Path.EMPTY : Path.EMPTY.child(uriPath);
        return new ParsedUrl(new RepoInfo(hostAndPort, secure, namespace), path);
    }
}
