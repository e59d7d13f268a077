// Stand-in for Firebase Realtime Database's Repo: no connection and no cache, only the context
// whose run loop delivers the licence-server answers.
package dbcore;

public final class Repo {
    public final RepoInfo repoInfo;
    public final RepoContext context;

    public Repo(RepoInfo repoInfo, RepoContext context) {
        this.repoInfo = repoInfo;
        this.context = context;
    }
}
