/*
 * Wraps Firebase Realtime Database, Auth and Analytics for the app. The constructor stores itself
 * in the static instance, which BillingManager reads for analytics, so one FirebaseSync must be
 * built first. It also works out the database URL and keeps a root reference. checkAuthState signs
 * in or reuses a valid user and reports to an AuthListener on the main thread. writeData checks
 * the value at a three-part path and queues the write on the repo's run loop. readData attaches a
 * listener at a two-part path.
 */
package app.billing;

import authapi.ApiRequest;
import authapi.AuthApi;
import authapi.SignInRequest;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import dbcore.Path;
import dbcore.Repo;
import dbcore.RepoFactory;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.valnolix.messflex.applicationLayer.MFApplication;

import dbpriority.FloatRounder;

import auth.AuthCredential;
import auth.AuthStateHandler;
import auth.FirebaseUser;

import dbutil.CallbackHolder;
import dbutil.DefaultRunLoop;
import dbutil.ParsedUrl;
import dbutil.PathValidator;
import dbutil.UrlParser;

import mapping.ValueConverter;

import authimpl.AuthResultData;
import authimpl.UserDataTask;
import authimpl.UserImpl;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import snapshot.ChildKey;
import snapshot.Node;
import snapshot.NodeUtils;

import java.util.Objects;
import java.util.regex.Pattern;

import app.camera.DispatchingCallback;

import validation.ValueValidator;

import database.DatabaseComponent;
import database.DatabaseException;
import database.DatabaseInstance;
import database.PurchaseEvent;
import database.PurchaseField;
import database.PurchaseHistoryResult;
import database.ValueEventListener;
import database.WriteTask;

import kotlin.jvm.internal.Intrinsics;

import listeners.SignedInListener;

public final class FirebaseSync {
    /**
     * Set by each constructor call, so it holds the most recently built FirebaseSync; null until
     * the first one.
     */
    public static FirebaseSync instance;
    public FirebaseAuth auth;
    public AuthListener listener;
    public PurchaseField reference;
    public FirebaseUser user;

    public interface AuthListener {
        void onSignedIn();

        void onSignedOut();
    }

    public interface ResultCallback {
        void onFailure();

        void onSuccess();
    }

    public interface ValueListener {
        void onCancelled(PurchaseEvent databaseError);

        void onDataChange(PurchaseHistoryResult purchaseHistoryResult);
    }

    /**
     * Throws DatabaseException when neither a database URL nor a project ID is configured, or when
     * the URL includes a path.
     */
    public FirebaseSync() {
        instance = this;
        FirebaseApp c = FirebaseApp.getInstance();
        c.checkNotDeleted();
        String str = c.options.databaseUrl;
        // Without a configured URL, the default URL is built from the project ID as its
        // "-default-rtdb" host under firebaseio.com.
        if (str == null) {
            c.checkNotDeleted();
            if (c.options.projectId == null) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
            }
            c.checkNotDeleted();
            str = "https://" + c.options.projectId + "-default-rtdb.firebaseio.com";
        }
        DatabaseInstance databaseInstance;
        // Lookup runs under the DatabaseInstance class lock so concurrent constructors are
        // serialized while resolving the instance for this repo info.
        synchronized (DatabaseInstance.class) {
            if (TextUtils.isEmpty(str)) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }
            Preconditions.checkNotNull(c, "Provided FirebaseApp must not be null.");
            c.checkNotDeleted();
            DatabaseComponent databaseComponent = (DatabaseComponent) c.componentRuntime.get(DatabaseComponent.class);
            Preconditions.checkNotNull(databaseComponent, "Firebase Database component is not present.");
            ParsedUrl c2 = UrlParser.parseUrl(str);
            // The URL must name the database root; any path segment is rejected because all paths
            // are added later through child().
            if (!c2.path.isEmpty()) {
                throw new DatabaseException("Specified Database URL '" + str + "' is invalid. It should point to the root of a Firebase Database but it includes a path: " + c2.path.toString());
            }
            databaseInstance = databaseComponent.get(c2.repoInfo);
        }
        // The repo is created lazily under the instance's own lock, so two concurrent callers
        // cannot each create one.
        synchronized (databaseInstance) {
            if (databaseInstance.repo == null) {
                Objects.requireNonNull(databaseInstance.repoInfo);
                databaseInstance.repo = RepoFactory.create(databaseInstance.context, databaseInstance.repoInfo, databaseInstance);
            }
        }
        // Root reference; writeData and readData build every path from here with child().
        this.reference = new PurchaseField(databaseInstance.repo, Path.EMPTY);
    }

    /**
     * Attaches the app's start count as AppSessionNumber to every event logged here.
     */
    public final void logAnalyticsEvent(Context context, String str) {
        Intrinsics.checkNotNullParameter(str, "event");
        Bundle bundle = new Bundle();
        bundle.putInt("AppSessionNumber", MFApplication.getInstance2().getSettings().getApplicationStarts());
        FirebaseAnalytics.getInstance(context).logEvent(str, bundle);
    }

    /**
     * The listener and auth are stored before any sign-in. With no current user or an invalid
     * token, a SignInRequest carrying the tenant ID goes through authApi. Otherwise the current
     * user's refreshRequired flag is cleared and an already completed task is used. Success
     * reaches SignedInListener and failure reaches DispatchingCallback, both on the main thread.
     * No callback fires when FirebaseAuth.getInstance() returns null.
     */
    public final void checkAuthState(AuthListener authListener) {
        this.listener = authListener;
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        this.auth = firebaseAuth;
        Task task = null;
        this.user = firebaseAuth == null ? null : firebaseAuth.currentUser;
        if (firebaseAuth != null) {
            FirebaseUser firebaseUser = firebaseAuth.currentUser;
            if (firebaseUser == null || !firebaseUser.hasValidToken()) {
                AuthApi authApi = firebaseAuth.authApi;
                FirebaseApp firebaseApp = firebaseAuth.app;
                AuthStateHandler authStateHandler = new AuthStateHandler(firebaseAuth);
                String str = firebaseAuth.tenantId;
                Objects.requireNonNull(authApi);
                ApiRequest<AuthCredential, AuthResultData> apiRequest = new SignInRequest(str);
                apiRequest.setApp(firebaseApp);
                apiRequest.setHandler(authStateHandler);
                task = authApi.execute(apiRequest);
            } else {
                UserImpl userImpl = (UserImpl) firebaseAuth.currentUser;
                userImpl.refreshRequired = false;
                task = Tasks.forResult(new UserDataTask(userImpl));
            }
        }
        if (task != null) {
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new SignedInListener(authListener, this));
        }
        if (task != null) {
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new DispatchingCallback(authListener));
        }
    }

    /**
     * Writes obj at str/str2/str3 under the root with no priority. The value is validated and
     * converted to a node before the write is queued, so a bad path or value throws here on the
     * caller's thread. The method returns before the write finishes; the outcome reaches
     * resultCallback through CompletionListener.
     */
    public final void writeData(String str, String str2, String str3, Object obj, ResultCallback resultCallback) {
        Intrinsics.checkNotNullParameter(str2, "node");
        PurchaseField child = this.reference.child(str).child(str2).child(str3);
        CompletionListener completionListener = new CompletionListener(resultCallback);
        Node priority = FloatRounder.toNode(child.path, null);
        Path path = child.path;
        Pattern pattern = PathValidator.PATTERN;
        // Only the first path segment, str, is checked here; for example str ".info" throws
        // DatabaseException.
        ChildKey front = path.getFront();
        // keys starting with '.' are not writable
        if (front != null && front.name.startsWith(".")) {
            throw new DatabaseException(new StringBuilder("Invalid write location: ").append(path.toString()).toString());
        }
        new ValueValidator(child.path).validate(obj);
        Object nodeValue = ValueConverter.toNodeValue(obj);
        PathValidator.validateValue(nodeValue);
        Node parse = NodeUtils.parse(nodeValue, priority);
        char[] cArr = UrlParser.EMPTY;
        CallbackHolder callbackHolder = new CallbackHolder<>(null, completionListener);
        Repo repo = child.repo;
        // The write runs on the repo's run-loop executor, not on the calling thread.
        WriteTask writeTask = new WriteTask(child, parse, callbackHolder);
        ((DefaultRunLoop) repo.context.runLoop).executor.execute(writeTask);
    }

    /**
     * Forwards database value events to a ValueListener unchanged; it throws NullPointerException
     * after forwarding if owner is null.
     */
    public static final class ValueAdapter implements ValueEventListener {
        public final ValueListener listener;
        public final FirebaseSync owner;

        public ValueAdapter(ValueListener valueListener, FirebaseSync firebaseSync) {
            this.listener = valueListener;
            this.owner = firebaseSync;
        }

        @Override
        public void onCancelled(PurchaseEvent databaseError) {
            Intrinsics.checkNotNullParameter(databaseError, "databaseError");
            this.listener.onCancelled(databaseError);
            Objects.requireNonNull(this.owner);
        }

        @Override
        public void onDataChange(PurchaseHistoryResult dataSnapshot) {
            Intrinsics.checkNotNullParameter(dataSnapshot, "dataSnapshot");
            this.listener.onDataChange(dataSnapshot);
            Objects.requireNonNull(this.owner);
        }
    }

    /**
     * Attaches a ValueAdapter at str/str2 under the root.
     */
    public final void readData(String str, String str2, ValueListener valueListener) {
        this.reference.child(str).child(str2).addValueEventListener(new ValueAdapter(valueListener, this));
    }
}
