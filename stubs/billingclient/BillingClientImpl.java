// Stand-in for Play Billing's BillingClient implementation: a device without the Play Store, so
// setup answers BILLING_UNAVAILABLE, the client never becomes ready and no purchase is produced.
package billingclient;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import billingutil.BillingLogger;

public class BillingClientImpl extends BillingClient {
    // connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed
    public int a;
    public final x2.q_2 d;
    public ServiceConnection g;
    public final Context context;
    public final String libraryVersion;
    public final Handler uiHandler;
    public boolean pendingPurchasesEnabled;
    // Only a live billing service would turn these on, so they all stay false.
    public boolean supportsAcknowledgement;
    public boolean supportsSubscriptions;
    public boolean supportsExtraParams;
    public boolean supportsMultiItemPurchases;
    public boolean supportsOfferIdToken;
    public boolean supportsSkuPackageName;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    // created on the first submitTask, one per client
    private ThreadPoolExecutor executor;

    public BillingClientImpl(String version, boolean pendingPurchases, Context ctx, PurchasesUpdatedListener listener) {
        this.libraryVersion = version != null ? version : "4.0.0";
        this.pendingPurchasesEnabled = pendingPurchases;
        this.context = ctx.getApplicationContext();
        this.purchasesUpdatedListener = listener;
        this.d = new x2.q_2(this.context, listener);
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.a = 0;
    }

    public boolean isReady() {
        return a == 2;
    }

    /**
     * Runs task on this client's worker thread. With a non-null onTimeout, the task is cancelled
     * and onTimeout runs on handler if the task is still running after about 95% of timeoutMillis.
     * Returns null when the task cannot be queued.
     */
    public Future<?> submitTask(Callable<?> task, long timeoutMillis, final Runnable onTimeout, Handler handler) {
        final Future<?> future;
        try {
            future = getExecutor().submit(task);
        } catch (RuntimeException e) {
            BillingLogger.logWarn("BillingClient", "Could not queue billing task: " + e);
            return null;
        }
        if (onTimeout != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (future.isDone() || future.isCancelled()) {
                        return;
                    }
                    future.cancel(true);
                    BillingLogger.logWarn("BillingClient", "Billing task timed out and was cancelled.");
                    onTimeout.run();
                }
            }, (long) (timeoutMillis * 0.95));
        }
        return future;
    }

    /** A handler on the calling thread's looper, or the main-thread handler when it has none. */
    public Handler getHandler() {
        Looper looper = Looper.myLooper();
        return looper != null ? new Handler(looper) : uiHandler;
    }

    public BillingResult createUnknownResult() {
        return (a == 0 || a == 3) ? BillingResponse.SERVICE_DISCONNECTED : BillingResponse.ERROR;
    }

    public void notifyPurchasesUpdated(BillingResult result) {
        purchasesUpdatedListener.onPurchasesUpdated(result, null);
    }

    private synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            // One daemon thread that ends when idle, so a test process is never kept alive by it.
            executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "BillingClientImpl worker");
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }
}
