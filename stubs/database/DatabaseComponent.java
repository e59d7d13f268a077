// Stand-in for Firebase Realtime Database's app component: one database instance per database.
package database;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

import dbcore.RepoContext;
import dbcore.RepoInfo;

import dbutil.DefaultRunLoop;

public final class DatabaseComponent {
    public final FirebaseApp app;
    private final Map<RepoInfo, DatabaseInstance> instances = new HashMap<>();

    public DatabaseComponent(FirebaseApp app) {
        this.app = app;
    }

    /**
     * The instance for repoInfo, made on first use; the repo itself is left to the caller.
     */
    public synchronized DatabaseInstance get(RepoInfo repoInfo) {
        DatabaseInstance instance = instances.get(repoInfo);
        if (instance == null) {
            instance = new DatabaseInstance(repoInfo, new RepoContext(new DefaultRunLoop()));
            instances.put(repoInfo, instance);
        }
        return instance;
    }
}
