/*
 * Adapts one object to many unrelated callback interfaces: each constructor stores a target and a
 * fixed kind code, and each callback method casts target to the type it expects before acting on
 * it. Only apply and then read kind to choose a branch; every other method assumes the instance
 * was built with the matching constructor, and otherwise the cast throws ClassCastException.
 * Callbacks cover camera session and preview state, event-store cleanup, crash report upload
 * results, latch release, deferred dependency injection, event forwarding, sign-out and purchase
 * product ids.
 */
package app.camera;

import android.database.Cursor;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Bundle;
import android.util.Log;

import androidx.camera.view.PreviewView;

import com.android.billingclient.api.Purchase;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;

public final class DispatchingCallback
        implements
        BurstCaptureCallback.SequenceListener,
        androidx.concurrent.futures.CallbackToFutureAdapter.Resolver,
        androidx.arch.core.util.Function,
        sync.SyncGuard.CriticalSection,
        store.EventStore.Query,
        analytics.EventListener,
        com.google.android.gms.tasks.Continuation,
        inject.LazyValue.ReadyHandler,
        com.google.android.gms.tasks.OnFailureListener {
    // selects which wrapped object and behavior the shared callback methods use
    public final int kind;

    // the original wrapped object
    public final Object target;

    @Override
    public Object getResult() {
        // Works only for an instance built from a StoreOperation; the operation runs synchronously
        // on the caller's thread and its result is passed straight back.
        Object result = ((store.StoreOperation) target).execute();
        return result;
    }

    @Override
    public Object attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer ref) {
        control.CaptureOptionsControl optionsControl = (control.CaptureOptionsControl) target;
        // The clearing work is posted to the control's own executor with the completer, so that
        // task, not this method, completes or fails the future.
        optionsControl.executor.execute(new ClearOptionsTask(optionsControl, ref));
        // CallbackToFutureAdapter uses this returned value only as a debug label for the future it
        // creates.
        return "clearCaptureRequestOptions";
    }

    @Override
    public Object apply(Object r) {
        // Kind 2 handles a preview stream event; every other kind treats the input as a Cursor of
        // event rows.
        switch (kind) {
            case 2: {
                androidx.camera.view.PreviewStreamStateObserver observer = (androidx.camera.view.PreviewStreamStateObserver) target;
                Void v = (Void) r;
                // The Void input carries nothing, so its arrival alone moves the observer to
                // STREAMING.
                observer.updatePreviewStreamState(PreviewView.StreamState.STREAMING);
                return null;
            }
            default: {
                store.EventStore eventStore = (store.EventStore) target;
                Cursor cursor = (Cursor) r;
                encoding.Encoding defaultEncoding = store.EventStore.ENCODING;
                // Throws NullPointerException before any row is read if the store is null.
                Objects.requireNonNull(eventStore);
                // Each row gives an int in column 0 and a tag in column 1, both recorded as
                // dropped for reaching max retries; an empty cursor records nothing.
                while (cursor.moveToNext()) {
                    int j = cursor.getInt((0));
                    String jobTag = cursor.getString((1));
                    eventStore.recordDropped(j, metrics.DroppedEvent.Reason.MAX_RETRIES_REACHED, jobTag);
                }
                return null;
            }
        }
    }

    @Override
    public void onSetResult(inject.ValueProvider v) {
        ((components.DeferredProxy) target).delegate.set((connector.Connector) v.get());
    }

    @Override
    public Object then(com.google.android.gms.tasks.Task task) {
        // Kind 7 reports a crash upload outcome; any other kind only releases a latch.
        switch (kind) {
            case 7: {
                crash.ReportSender sender = (crash.ReportSender) target;
                Objects.requireNonNull(sender);
                boolean enqueued;
                if (task.isSuccessful()) {
                    crash.QueuedReport report = (crash.QueuedReport) task.getResult();
                    logging.Logger logger = logging.Logger.DEFAULT;
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.getReportId());
                    File reportFile = report.getReportFile();
                    // A failed delete only logs a warning; the report still counts as enqueued.
                    if (reportFile.delete()) {
                        logger.debug("Deleted report file: " + reportFile.getPath());
                    } else {
                        logger.warn("Crashlytics could not delete report file: " + reportFile.getPath());
                    }
                    enqueued = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                            task.getException());
                    enqueued = false;
                }
                // The Boolean becomes the result of the continuation task: true on success, false
                // with the failure logged.
                return enqueued;
            }
            default: {
                CountDownLatch latch = (CountDownLatch) target;
                ExecutorService executorService = crash.TaskUtils.EXECUTOR;
                // Counts down whether or not the task succeeded, so a thread waiting on the latch
                // is released in both cases.
                latch.countDown();
                return null;
            }
        }
    }

    @Override
    public void onFailure(Exception exception) {
        app.billing.FirebaseSync.AuthListener authListener = (app.billing.FirebaseSync.AuthListener) this.target;
        // A null listener makes the failure a no-op.
        if (authListener != null) {
            authListener.onSignedOut();
        }
    }

    @Override
    public void onMessage(String str, Bundle bundle) {
        events.EventForwarder forwarder = (events.EventForwarder) target;
        // Name and bundle go to the receiver unchanged.
        forwarder.receiver.onEvent(str, bundle);
    }

    // Re-issues the repeating request while the session is open.
    public void onSessionClosed(CameraCaptureSession session, int nanoseconds, boolean isHardwareLevelError) {
        CameraSession cameraSession = (CameraSession) this.target;
        // Holding the session lock keeps the state check and the re-issue together, so a state
        // change cannot slip between them; any state other than OPENED does nothing.
        synchronized (cameraSession.lock) {
            if (cameraSession.state == CameraSession.State.OPENED) {
                cameraSession.issueRepeatingRequest(cameraSession.currentConfig);
            }
            return;
        }
    }

    public void notifySkus(billingclient.BillingResult event) {
        Purchase purchase = (Purchase) target;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(purchase, "$purchase");
        ArrayList arrayList = new ArrayList();
        // The productIds array takes priority over a single productId; with neither, the list
        // stays empty and no listener is called. For example {"productIds":["a","b"]} calls
        // onError("a") then onError("b").
        if (purchase.parsedJson.has("productIds")) {
            JSONArray optJSONArray = purchase.parsedJson.optJSONArray("productIds");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    arrayList.add(optJSONArray.optString(i));
                }
            }
        } else if (purchase.parsedJson.has("productId")) {
            arrayList.add(purchase.parsedJson.optString("productId"));
        }
        for (String sku_producrId : (ArrayList<String>) arrayList) {
            app.billing.BillingManager.BillingListener listener = app.billing.BillingManager.listener;
            // The static listener is read again on each pass, so ids are skipped while it is null.
            if (listener == null) {
                continue;
            }
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sku_producrId, "sku");
            listener.onError(sku_producrId);
        }
    }

    // region constructors

    public DispatchingCallback(control.CaptureOptionsControl optionsControl) {
        // Each constructor fixes the kind for its argument type; kind is final, so an instance
        // never changes which behaviour it dispatches to.
        kind = 1;
        target = optionsControl;
    }

    public DispatchingCallback(CameraSession cameraSession) {
        kind = 0;
        target = cameraSession;
    }

    public DispatchingCallback(components.DeferredProxy proxy) {
        kind = 9;
        target = proxy;
    }

    public DispatchingCallback(store.StoreOperation operation) {
        kind = 3;
        target = operation;
    }

    public DispatchingCallback(events.EventForwarder forwarder) {
        kind = 6;
        target = forwarder;
    }

    public DispatchingCallback(crash.ReportSender sender) {
        kind = 7;
        target = sender;
    }

    public DispatchingCallback(androidx.camera.view.PreviewStreamStateObserver arg0) {
        kind = 2;
        target = arg0;
    }

    public DispatchingCallback(Purchase arg0) {
        kind = 10;
        target = arg0;
    }

    public DispatchingCallback(CountDownLatch countDownLatch) {
        kind = 8;
        target = countDownLatch;
    }

    public DispatchingCallback(app.billing.FirebaseSync.AuthListener authListener) {
        kind = 11;
        target = authListener;
    }

    // endregion

}
