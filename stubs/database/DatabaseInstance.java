// Stand-in for Firebase Realtime Database's FirebaseDatabase: which database, its context, and
// its repo once made.
package database;

import dbcore.Repo;
import dbcore.RepoContext;
import dbcore.RepoInfo;

public final class DatabaseInstance {
    public final RepoInfo repoInfo;
    public final RepoContext context;
    /**
     * Null until the first FirebaseSync makes it.
     */
    public Repo repo;

    public DatabaseInstance(RepoInfo repoInfo, RepoContext context) {
        this.repoInfo = repoInfo;
        this.context = context;
    }
}
