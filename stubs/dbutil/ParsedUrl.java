// Stand-in for Firebase Realtime Database's parsed database URL.
package dbutil;

import dbcore.Path;
import dbcore.RepoInfo;

public final class ParsedUrl {
    public final RepoInfo repoInfo;
    public final Path path;

    public ParsedUrl(RepoInfo repoInfo, Path path) {
        this.repoInfo = repoInfo;
        this.path = path;
    }
}
