/*
 * Sets up the app's shared objects and uses activity lifecycle counts to tell when the app as a
 * whole comes to or leaves the screen. onCreate stores the singleton, registers itself for
 * lifecycle callbacks, makes itself the visibility listener and creates the manager singletons.
 * The first activity start runs initialize, which bumps the launch counter, connects the billing
 * client, turns analytics on and fetches remote config. When the last started activity stops,
 * clearSession saves the angle lists and signs out of Firebase. Settings and analytics objects are
 * built lazily on first access.
 */
package com.valnolix.messflex.applicationLayer;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;
import java.util.Objects;

import app.billing.AdManager;
import app.billing.AngleItem;
import app.billing.AnalyticsHolder;
import app.billing.AppVisibilityListener;
import app.billing.BillingManager;
import app.billing.BillingSetupListener;
import app.billing.FirebaseSync;
import app.billing.RemoteConfigSetup;
import app.billing.SettingsStore;

import app.measure.LengthFormatter;
import app.measure.ThemeColors;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.LazyKt;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import billingclient.BillingClientImpl;
import billingclient.BillingResult;
import x2.m_2;
import x2.p_2;
import x2.q_2;

public final class MFApplication extends Application implements Application.ActivityLifecycleCallbacks, AppVisibilityListener {

   /**
    * Both holders are Kotlin lazy values, so SettingsStore and AnalyticsHolder are built on the
    * first getSettings or getAnalytics call rather than in the constructor, when no Context is
    * attached yet.
    */
   public final Lazy settingsHolder;
   public final Lazy analyticsHolder;
   /**
    * Set by onActivityPaused and cleared by the next resume or stop; with the two counters it
    * separates a switch between activities from the whole app leaving the screen.
    */
   public boolean pendingBackground;
   public int resumedActivityCount;
   public int startedActivityCount;
   /**
    * Points at this object from onCreate on; the lifecycle callbacks drive initialize, onResumed,
    * onBackground and clearSession through it, and skip them while it is null.
    */
   public AppVisibilityListener visibilityListener;
   public AngleItem editedAngle;
   public static MFApplication instance;

   public MFApplication() {
      super();
      this.settingsHolder = LazyKt.lazy(new SettingsInitializer());
      this.analyticsHolder = LazyKt.lazy(new AnalyticsInitializer());
   }


   /**
    * Returns the object stored by onCreate; any call before that throws the uninitialized-property
    * exception for "shared" instead of returning null.
    */
   public static final MFApplication getInstance2() {
      MFApplication current = instance;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("shared");
         throw null;
      }

      return current;
   }

   @Override
   public void clearSession() {
      AnalyticsHolder analytics = this.getAnalytics();
      Objects.requireNonNull(analytics);
      SettingsStore settings = getInstance2().getSettings();
      // Both angle lists are written back under their own preference keys each time the app goes
      // to the background.
      settings.saveAngleList(settings.angleList1D, "AngleList1D");
      settings.saveAngleList(settings.angleList2D, "AngleList2D");
      // Only checks that onCreate has run and built the UnlockManager; the object itself is not
      // used here.
      if (UnlockManager.instance == null) {
         Intrinsics.throwUninitializedPropertyAccessException("shared");
         throw null;
      }
      FirebaseSync firebaseSync = FirebaseSync.instance;
      if (firebaseSync == null) {
         Intrinsics.throwUninitializedPropertyAccessException("shared");
         throw null;
      }
      FirebaseAuth auth = firebaseSync.auth;
      // With no auth object the sign-out is skipped, but analytics is still marked inactive.
      if (auth != null) {
         auth.signOut();
      }
      analytics.isActive = false;
   }

   @Override
   public void initialize() {
      try {
         AnalyticsHolder analytics = this.getAnalytics();
         Objects.requireNonNull(analytics);
         SettingsStore settings = getInstance2().getSettings();
         // Counts launches that reach a first started activity, e.g. a stored value of 4 becomes
         // 5.
         int applicationStarts = settings.getApplicationStarts() + 1;
         settings.getPreferences().edit().putInt("ApplicationStarts", applicationStarts).apply();
         UnlockManager unlockManager = UnlockManager.instance;
         if (unlockManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shared");
            throw null;
         }
         // setState does not notify the listener for InComplete, so the UI hears nothing until
         // billing reports a result.
         unlockManager.setState(UnlockManager.UnlockState.InComplete);
         BillingManager billingManager = BillingManager.INSTANCE;
         // Billing callbacks go to the UnlockManager, which turns SKU and purchase results into
         // unlock states.
         BillingManager.listener = unlockManager;
         Context baseContext = getInstance2().getBaseContext();
         if (baseContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
         }
         BillingClientImpl billingClient = new BillingClientImpl(null, true, baseContext, billingManager);
         BillingManager.billingClient = billingClient;
         BillingSetupListener setupListener = new BillingSetupListener();
         // Connects the billing client to the Play Store billing service
         connect: {
            BillingResult setupResult;
            // Field a is the connection state: 1 means connecting and 3 means closed, as the log
            // messages show; any other value starts a new connection.
            if (billingClient.isReady()) {
               billingutil.BillingLogger.logVerbose("BillingClient", "Service connection is valid. No need to re-initialize.");
               setupResult = billingclient.BillingResponse.OK;
            } else if (billingClient.a == 1) {
               billingutil.BillingLogger.logWarn("BillingClient", "Client is already in the process of connecting to billing service.");
               setupResult = billingclient.BillingResponse.DEVELOPER_ERROR;
            } else if (billingClient.a == 3) {
               billingutil.BillingLogger.logWarn("BillingClient",
                       "Client was already closed and can't be reused. Please create another instance.");
               setupResult = billingclient.BillingResponse.SERVICE_DISCONNECTED;
            } else {
               // Marked as connecting before registering and binding, so a second initialize in
               // the meantime takes the already-connecting branch.
               billingClient.a = 1;
               q_2 broadcastManager = billingClient.d;
               p_2 receiver = (p_2) broadcastManager.u;
               Context receiverContext = (Context) broadcastManager.t;
               IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
               // The flag keeps the purchases-updated receiver from being registered twice on the
               // same context.
               if (!receiver.b) {
                  receiverContext.registerReceiver((p_2) receiver.c.u, filter);
                  receiver.b = true;
               }
               billingutil.BillingLogger.logVerbose("BillingClient", "Starting in-app billing setup.");
               // g holds setupListener; after a successful bind the setup result arrives later
               // through it, which is why that path leaves the block without calling
               // onBillingSetupFinished.
               billingClient.g = new m_2(billingClient, setupListener);
               Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
               intent.setPackage("com.android.vending");
               // Only the first resolved service is tried, and only when it belongs to the Play
               // Store package and has a class name.
               List<ResolveInfo> services = billingClient.context.getPackageManager().queryIntentServices(intent, 0);
               if (services != null && !services.isEmpty()) {
                  ServiceInfo serviceInfo = services.get(0).serviceInfo;
                  if (serviceInfo != null) {
                     String packageName = serviceInfo.packageName;
                     String className = serviceInfo.name;
                     String message;
                     if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        bindIntent.putExtra("playBillingLibraryVersion", billingClient.libraryVersion);
                        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is
                        // not already running.
                        if (billingClient.context.bindService(bindIntent, billingClient.g, 1)) {
                           billingutil.BillingLogger.logVerbose("BillingClient", "Service was bonded successfully.");
                           break connect;
                        }
                        message = "Connection to Billing service is blocked.";
                     } else {
                        message = "The device doesn't have valid Play Store.";
                     }
                     billingutil.BillingLogger.logWarn("BillingClient", message);
                  }
               }
               // Every failed path resets the state to 0 so a later initialize can retry, and
               // reports BILLING_UNAVAILABLE at once.
               billingClient.a = 0;
               billingutil.BillingLogger.logVerbose("BillingClient", "Billing service unavailable on device.");
               setupResult = billingclient.BillingResponse.BILLING_UNAVAILABLE;
            }
            setupListener.onBillingSetupFinished(setupResult);
         }
         FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(analytics.context);
         Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(context)");
         Intrinsics.checkNotNullParameter(firebaseAnalytics, "<set-?>");
         analytics.firebaseAnalytics = firebaseAnalytics;
         // Stays true until clearSession sets it back to false.
         analytics.isActive = true;
         if (RemoteConfigSetup.instance == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shared");
            throw null;
         }
         // activate runs only when the fetch succeeds; a failed fetch does not trigger it.
         FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
         Intrinsics.checkNotNullExpressionValue(remoteConfig, "getInstance()");
         // Fetches the remote config with a minimum interval of 60 seconds
         remoteConfig.fetch(60L).addOnSuccessListener(v -> remoteConfig.activate());
      } catch (Throwable thrown) {
         // Any throwable, checked or not, leaves initialize unchanged and reaches the lifecycle
         // callback that called it.
         throw rethrow(thrown);
      }
   }

   @Override
   public void onBackground() {
   }

   @Override
   public void onResumed() {
   }

   /** Opens the calibration screen. */
   public static void showCalibration(Activity activity) {
      activity.startActivity(new Intent(activity, com.valnolix.messflex.ActivityCalibrate.class));
   }

   public final AnalyticsHolder getAnalytics() {
      return (AnalyticsHolder)this.analyticsHolder.getValue();
   }

   public final SettingsStore getSettings() {
      return (SettingsStore)this.settingsHolder.getValue();
   }


   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
   }

   @Override
   public void onActivityPaused(Activity activity) {
      // Paused before stopped: the flag marks a possible move to the background that a following
      // resume cancels.
      this.pendingBackground = true;
      --this.resumedActivityCount;
   }

   @Override
   public void onActivityResumed(Activity activity) {
      AppVisibilityListener listener;
      // Fires onResumed only when nothing is resumed and no pause is pending; moving from activity
      // A to B pauses A first, so B's resume finds the flag set and stays silent.
      if (this.resumedActivityCount == 0 && !this.pendingBackground) {
         listener = this.visibilityListener;
         if (listener != null) {
            listener.onResumed();
         }
      }

      this.pendingBackground = false;
      ++this.resumedActivityCount;
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
      AppVisibilityListener listener;
      // Only the first started activity triggers initialize; later starts just raise the count.
      if (this.startedActivityCount == 0) {
         listener = this.visibilityListener;
         if (listener != null) {
            listener.initialize();
         }
      }

      ++this.startedActivityCount;
   }

   @Override
   public void onActivityStopped(Activity activity) {
      // Runs only when the last started activity stops; for example Home with one activity pauses
      // it (flag set, resumed 0), then stops it here, so onBackground fires and clearSession
      // follows.
      if (this.startedActivityCount == 1 && this.visibilityListener != null) {
         AppVisibilityListener listener;
         if (this.pendingBackground && this.resumedActivityCount == 0) {
            listener = this.visibilityListener;
            Intrinsics.checkNotNull(listener);
            listener.onBackground();
         }

         listener = this.visibilityListener;
         Intrinsics.checkNotNull(listener);
         // clearSession runs on every last stop, even when the pause and resume condition for
         // onBackground does not hold.
         listener.clearSession();
      }

      this.pendingBackground = false;
      --this.startedActivityCount;
   }


   @Override
   public void onCreate() {
      super.onCreate();

      // Set first so getInstance2 works in the lifecycle callbacks and in the managers created
      // below.
      instance = this;

      this.registerActivityLifecycleCallbacks(this);
      this.visibilityListener = this;
      // The new objects are discarded; UnlockManager's constructor stores itself in
      // UnlockManager.instance, which initialize and clearSession require.
      new AdManager();
      new FirebaseSync();
      new UnlockManager();
      new RemoteConfigSetup();
      new ThemeColors();
      new LengthFormatter();

   }

   /**
    * Lazy factory for settingsHolder; runs once, on the first getSettings call, using the
    * application context.
    */
   public final class SettingsInitializer extends Lambda implements Function0 {

      @Override
      public Object invoke() {
         Context applicationContext = MFApplication.this.getApplicationContext();
         return new SettingsStore(applicationContext);
      }

      public SettingsInitializer() {
         super(0);
      }

   }

   /**
    * Lazy factory for analyticsHolder; runs once, on the first getAnalytics call, using the base
    * context.
    */
   public final class AnalyticsInitializer extends Lambda implements Function0 {

      @Override
      public Object invoke() {
         Context baseContext = MFApplication.this.getBaseContext();
         return new AnalyticsHolder(baseContext);
      }

      public AnalyticsInitializer() {
         super(0);
      }

   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable is thrown as it is; the
      // RuntimeException return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
