// Stand-in for Firebase Realtime Database's repo manager.
package dbcore;

import database.DatabaseInstance;

public final class RepoFactory {
    private RepoFactory() {
    }

    public static Repo create(RepoContext context, RepoInfo repoInfo, DatabaseInstance database) {
        // Makes a new Repo on every call and ignores database, unlike Firebase, which keeps one
        // repo per database.
        return new Repo(repoInfo, context);
    }
}
