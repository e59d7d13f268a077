// Stand-in for Firebase Realtime Database's repo context: only the run loop.
package dbcore;

import dbutil.DefaultRunLoop;

public final class RepoContext {
    public final DefaultRunLoop runLoop;

    public RepoContext(DefaultRunLoop runLoop) {
        this.runLoop = runLoop;
    }
}
