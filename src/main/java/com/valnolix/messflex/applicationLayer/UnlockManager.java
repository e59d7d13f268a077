/*
 * Decides whether the full version is unlocked and publishes the result as an UnlockState to one
 * UnlockListener. Billing callbacks check owned SKUs and start SKU queries. Firebase callbacks
 * check a stored unlock code against a remote record keyed by that code and the signed-in user's
 * uid. A matching record is kept as pendingCode and written to settings and to a Firebase
 * "logging" node. verificationStep and fallbackStep choose which branch a database result or a
 * result callback takes, and the constructor sets both to 2.
 */
package com.valnolix.messflex.applicationLayer;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import auth.FirebaseUser;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import l3.l_2;
import l3.m_2;

import app.billing.BillingManager;
import app.billing.FirebaseSync;
import app.billing.SettingsStore;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import billingclient.BillingClient;
import billingclient.BillingClientImpl;
import billingclient.BillingResponse;
import billingclient.BillingResult;
import x2.i_2;
import x2.o_2;
import x2.r_2;
import x2.s_2;

import steps.CalibrationStepUtils;

public final class UnlockManager implements BillingManager.BillingListener, FirebaseSync.AuthListener, FirebaseSync.ValueListener, FirebaseSync.ResultCallback {

   /**
    * Starts as InComplete; every change goes through setState, which stores it and notifies the
    * listener.
    */
   public UnlockManager.UnlockState state;
   public UnlockManager.UnlockListener listener;
   /**
    * Set by onDataChange when a record allows the code, written to settings by onFailure's
    * persisting branch, and cleared by onSuccess.
    */
   public UnlockManager.UnlockCode pendingCode;
   /**
    * onDataChange reads this both raw and through CalibrationStepUtils.ordinal; onSignedIn sets it
    * to 2 before each lookup.
    */
   public int verificationStep;
   public int fallbackStep;
   public static UnlockManager instance;


   /**
    * Receives the owned SKU ids: the no-ads SKU clears nothing, its absence clears the saved
    * full-version SKU, and the state is then derived from isPremiumUnlocked.
    */
   @Override
   public void onSkuIds(List<String> skus) {
      boolean ownsNoAds = false;
      for (String sku : skus) {
         // Case-insensitive comparison; once a match is found the flag stays true for the rest of
         // the list.
         if (ownsNoAds || StringsKt.equals(sku, "com.valnolix.winkelmesser.noads", true)) {
            ownsNoAds = true;
         }
      }
      // Dropping the stored SKU makes isPremiumUnlocked return false unless the build check
      // passes.
      if (!ownsNoAds) {
         MFApplication.getInstance2().getSettings().setFullVersionSku(null);
      }
      UnlockManager.UnlockState newState;
      if (this.isPremiumUnlocked()) {
         newState = UnlockManager.UnlockState.PremiumVersion;
      } else {
         if (Intrinsics.areEqual("winkelmesser", "messFlex")) {
            FirebaseSync firebaseSync = FirebaseSync.instance;
            if (firebaseSync == null) {
               Intrinsics.throwUninitializedPropertyAccessException("shared");
               throw null;
            }
            firebaseSync.checkAuthState(this);
            return;
         }
         if (!Intrinsics.areEqual("winkelmesser", "winkelmesser")) {
            return;
         }
         newState = UnlockManager.UnlockState.NoValidCodeFound;
      }
      this.setState(newState);
   }

   /**
    * Drops any pending code and tells the listener to run its restore handling; the state is left
    * unchanged.
    */
   @Override
   public void onSuccess() {
      this.pendingCode = null;
      UnlockManager.UnlockListener currentListener = this.listener;
      if (currentListener != null) {
         currentListener.onRestore();
      }

   }

   @Override
   public void onCancelled(database.PurchaseEvent error) {
   }

   /**
    * Requests details for the five in-app SKU ids through the billing client, with results
    * delivered to l_2.s.
    */
   @Override
   public void onConnected() {
      ArrayList<String> iapSkus = new ArrayList<>();
      iapSkus.add("com.valnolix.winkelmesser.noads");
      iapSkus.add("com.valnolix.winkelmesser.noads_0_4");
      iapSkus.add("com.valnolix.winkelmesser.noads_0_8");
      iapSkus.add("com.valnolix.winkelmesser.noads_1_6");
      iapSkus.add("com.valnolix.winkelmesser.noads_2_0");
      ArrayList<String> skuList = new ArrayList<>(iapSkus);
      BillingClient billingClient = BillingManager.billingClient;
      if (billingClient == null) {
         Intrinsics.throwUninitializedPropertyAccessException("billingClient");
         throw null;
      }
      l_2 responseListener = l_2.s;
      BillingClientImpl clientImpl = (BillingClientImpl) billingClient;
      BillingResult result;
      // A client that is not ready gets SERVICE_DISCONNECTED delivered straight to the listener,
      // with no request sent.
      if (!clientImpl.isReady()) {
         result = BillingResponse.SERVICE_DISCONNECTED;
      } else if (TextUtils.isEmpty("inapp")) {
         billingutil.BillingLogger.logWarn("BillingClient", "Please fix the input params. SKU type can't be empty.");
         result = BillingResponse.DEVELOPER_ERROR;
      } else {
         ArrayList<o_2> skuParams = new ArrayList<>();
         for (String skuId : skuList) {
            // All ids above are non-empty literals, so this throw only fires if an empty id is
            // added to the list.
            if (TextUtils.isEmpty(skuId)) {
               throw new IllegalArgumentException("SKU must be set.");
            }
            skuParams.add(new o_2(skuId));
         }
         // The task has a 30000 ms timeout; a non-null return means the result arrives
         // asynchronously, while null means it could not be queued and an unknown result is
         // reported below.
         if (clientImpl.submitTask(new s_2(clientImpl, "inapp", skuParams, responseListener), 30000L, new r_2(responseListener), clientImpl.getHandler()) != null) {
            return;
         }
         result = clientImpl.createUnknownResult();
      }
      responseListener.b(result, null);
   }

   @Override
   public void onDisconnected() {
      // Losing the billing connection always ends in NoValidCodeFound, which the listener is told
      // about.
      this.setState(UnlockManager.UnlockState.NoValidCodeFound);
   }

   @Override
   public void onSkuDetails(List<SkuDetails> skuDetails) {
      BillingClient billingClient = BillingManager.billingClient;
      if (billingClient == null) {
         Intrinsics.throwUninitializedPropertyAccessException("billingClient");
         throw null;
      }
      m_2 responseListener = m_2.s;
      BillingClientImpl clientImpl = (BillingClientImpl) billingClient;
      BillingResult result;
      if (!clientImpl.isReady()) {
         result = BillingResponse.SERVICE_DISCONNECTED;
      } else {
         if (clientImpl.submitTask(new i_2(clientImpl, "inapp", responseListener), 30000L, new x2.k_2(responseListener), clientImpl.getHandler()) != null) {
            return;
         }
         result = clientImpl.createUnknownResult();
      }
      responseListener.b(result, null);
   }

   /**
    * Handles the remote record for the unlock code: it reads uid, blocked and unlockDate, compares
    * uid with the signed-in user and picks a state from verificationStep.
    */
   @Override
   public void onDataChange(database.PurchaseHistoryResult snapshot) {
      UnlockManager.UnlockState failureState = UnlockState.NoValidCodeFound;
      UnlockManager.UnlockState notAvailableState = UnlockState.CodeIsNotAvailable;
      Iterator<j8.m_2> nodes = snapshot.a.iterator();
      w7.a_2 children = new w7.a_2(snapshot, nodes);
      int childCount;
      // Counts the snapshot entries; the count only decides whether the record exists at all.
      if (children instanceof Collection) {
         childCount = ((Collection) children).size();
      } else {
         childCount = 0;
         while (children.s.hasNext()) {
            j8.m_2 node = (j8.m_2) children.s.next();
            children.t.b.child(node.a.name);
            j8.i_2.g(node.b);
            // The count is an int, so a wrap to a negative value is reported as an overflow
            // instead of a wrong size.
            if (++childCount < 0) {
               throw new ArithmeticException("Count overflow has happened.");
            }
         }
      }

      if (childCount > 0) {
         String userUid = null;
         boolean blocked = false;
         Double unlockDate = null;
         String uid = null;
         for (j8.m_2 node : snapshot.a) {
            database.PurchaseField child = snapshot.b.child(node.a.name);
            j8.i_2 value = j8.i_2.g(node.b);
            // Entries with other keys are ignored, and a repeated key keeps its last value.
            String key = child.c();
            if (key != null) {
               switch (key) {
                  case "uid":
                     uid = String.valueOf(value.s.getValue());
                     break;
                  case "blocked":
                     blocked = Boolean.parseBoolean(String.valueOf(value.s.getValue()));
                     break;
                  case "unlockDate":
                     // A non-numeric unlockDate makes parseDouble throw NumberFormatException out
                     // of this callback.
                     unlockDate = Double.parseDouble(String.valueOf(value.s.getValue()));
                     break;
                  default:
                     break;
               }
            }
         }

         FirebaseSync firebaseSync = FirebaseSync.instance;
         if (firebaseSync == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shared");
            throw null;
         }
         FirebaseUser user = firebaseSync.user;
         if (user != null) {
            userUid = user.getUid();
         }

         UnlockManager.UnlockState newState;
         // With no signed-in Firebase user the record cannot be matched, so the result is
         // NoLocalUserFound.
         if (userUid == null) {
            newState = UnlockState.NoLocalUserFound;
         } else {
            if (blocked) {
               // A blocked record gives CodeIsNotAvailable when the ordinal is 0, NoValidCodeFound
               // when it is 1, and throws for any other ordinal.
               int step = CalibrationStepUtils.ordinal(this.verificationStep);
               if (step != 0) {
                  if (step != 1) {
                     throw new NoWhenBranchMatchedException();
                  }
               } else {
                  failureState = notAvailableState;
               }
               this.setState(failureState);
               return;
            }

            boolean hasUid = uid != null;
            boolean uidMatches;
            if (hasUid) {
               uidMatches = StringsKt.equals(uid, userUid, false);
            } else {
               uidMatches = false;
            }

            int step = this.verificationStep;
            if (step != 1) {
               // With step 2, ValidCodeFound needs a uid in the record equal to the user's uid;
               // anything else gives NoValidCodeFound. Steps other than 1 and 2 change nothing.
               if (step == 2) {
                  if (hasUid && uidMatches) {
                     failureState = UnlockState.ValidCodeFound;
                  }
                  this.setState(failureState);
               }
               return;
            }

            // Reduces to "uid present but different": a record uid of "a" against a user uid of
            // "b" gives CodeIsNotAvailable, while a record without uid falls through and is
            // accepted.
            if ((!hasUid || !uidMatches) && hasUid) {
               this.setState(notAvailableState);
               return;
            }

            // Keeps the record's unlockDate, which may be null, with fixed code and uid literals;
            // onFailure later writes this object to settings.
            this.pendingCode = new UnlockManager.UnlockCode("TRANSIENT", "FAKE", unlockDate);
            newState = UnlockState.CodeIsAvailable;
         }
         this.setState(newState);
         return;
      }

      // A missing record maps like a blocked one: ordinal 0 gives CodeIsNotAvailable, 1 gives
      // NoValidCodeFound, others throw.
      int step = CalibrationStepUtils.ordinal(this.verificationStep);
      if (step != 0) {
         if (step != 1) {
            throw new NoWhenBranchMatchedException();
         }
      } else {
         failureState = notAvailableState;
      }
      this.setState(failureState);
   }

   /**
    * Branches on the ordinal of fallbackStep: 0 removes the stored unlock and reports rejection, 1
    * persists pendingCode if there is one, and any other value does nothing.
    */
   @Override
   public void onFailure() {
      int step = CalibrationStepUtils.ordinal(this.fallbackStep);
      if (step != 0) {
         if (step == 1) {
            UnlockManager.UnlockCode code = this.pendingCode;
            if (code != null) {
               SettingsStore settings = MFApplication.getInstance2().getSettings();
               settings.getPreferences().edit().putString("UnlockCode", code.code).apply();
               settings = MFApplication.getInstance2().getSettings();
               Double storedDate = code.unlockDate;
               // A record without unlockDate stores the current time in seconds instead.
               settings.setUnlockDate(storedDate == null ? this.secondsSince2001() : storedDate.doubleValue());
               settings = MFApplication.getInstance2().getSettings();
               settings.getPreferences().edit().putString("UnlockUID", code.uid).apply();
               this.pendingCode = null;
               UnlockManager.UnlockListener currentListener = this.listener;
               if (currentListener != null) {
                  currentListener.onUnlockCleared();
               }

               // Settings are written and the listener is told before the state change, and the
               // state change comes before the three Firebase writes.
               this.setState(UnlockManager.UnlockState.ValidCodeFound);

               FirebaseSync firebaseSync = FirebaseSync.instance;
               if (firebaseSync == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("shared");
                  throw null;
               }
               Double loggedDate = code.unlockDate;
               // Writes unlockDate, uid and platform as three separate fields under
               // logging/<code>, with the same date fallback as the settings write.
               firebaseSync.writeData("logging", code.code, "unlockDate", loggedDate == null ? this.secondsSince2001() : loggedDate.doubleValue(), null);
               firebaseSync = FirebaseSync.instance;
               if (firebaseSync == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("shared");
                  throw null;
               }
               firebaseSync.writeData("logging", code.code, "uid", code.uid, null);
               firebaseSync = FirebaseSync.instance;
               if (firebaseSync == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("shared");
                  throw null;
               }
               firebaseSync.writeData("logging", code.code, "platform", "Android", null);
            }
         }
      } else {
         // Settings are cleared before the listener hears of the rejection, so it already sees no
         // stored code.
         this.clearStoredUnlock();
         UnlockManager.UnlockListener currentListener = this.listener;
         if (currentListener != null) {
            currentListener.onCodeRejected();
         }
         this.setState(UnlockManager.UnlockState.NoValidCodeFound);
      }

   }

   /**
    * Despite its name, a callback with the base no-ads SKU (any case) stores that SKU and moves to
    * PremiumVersion; any other SKU is ignored.
    */
   @Override
   public void onError(String sku) {
      if (StringsKt.equals(sku, "com.valnolix.winkelmesser.noads", true)) {
         MFApplication.getInstance2().getSettings().setFullVersionSku("com.valnolix.winkelmesser.noads");
         this.setState(UnlockManager.UnlockState.PremiumVersion);
         UnlockManager.UnlockListener currentListener = this.listener;
         if (currentListener != null) {
            currentListener.onPremiumSku(sku);
         }

      }
   }

   /**
    * Runs only while a listener is set: it checks the stored unlock code locally and, if the code
    * is long enough, looks it up remotely.
    */
   @Override
   public void onSignedIn() {
      UnlockManager.UnlockListener currentListener = this.listener;
      if (currentListener != null) {
         UnlockManager.UnlockState newState = UnlockState.NoValidCodeFound;
         this.listener = currentListener;
         String unlockCode = MFApplication.getInstance2().getSettings().getUnlockCode();
         if (unlockCode != null) {
            // Codes shorter than 8 characters are removed without a lookup, e.g. "ABC123" ends in
            // NoValidCodeFound.
            if (unlockCode.length() < 8) {
               this.clearStoredUnlock();
               this.setState(newState);
            } else {
               FirebaseSync firebaseSync = FirebaseSync.instance;
               if (firebaseSync == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("shared");
                  throw null;
               }
               if (firebaseSync.user != null) {
                  String storedUid = MFApplication.getInstance2().getSettings().getPreferences().getString("UnlockUID", (String)null);
                  firebaseSync = FirebaseSync.instance;
                  if (firebaseSync == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("shared");
                     throw null;
                  }
                  FirebaseUser user = firebaseSync.user;
                  Intrinsics.checkNotNull(user);
                  // A stored uid that differs from the signed-in user's uid reports
                  // NoValidCodeFound at once, but the remote lookup below still runs.
                  if (!StringsKt.equals(storedUid, user.getUid(), false)) {
                     this.setState(newState);
                  }
               } else {
                  newState = UnlockState.NoLocalUserFound;
                  this.setState(newState);
               }

               MFApplication.getInstance2().getSettings().getPreferences().getLong("UnlockDate", Long.MAX_VALUE);
               // Step 2 makes the onDataChange that follows accept the code only when the record's
               // uid matches the user.
               this.verificationStep = 2;
               firebaseSync = FirebaseSync.instance;
               if (firebaseSync == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("shared");
                  throw null;
               }
               // Passes itself as the listener, so the result of the "fvrc" lookup for this code
               // comes back to this object's callbacks.
               firebaseSync.readData("fvrc", unlockCode, this);
            }
         } else {
            this.setState(newState);
         }

      }
   }

   /**
    * Each sign-out schedules a new one-shot daemon timer, so a pending retry does not keep the
    * process alive; the retry calls checkAuthState again with this object.
    */
   @Override
   public void onSignedOut() {
      // Retries the Firebase sign-in after 30 seconds
      (new Timer("reconnectToFirebase", true)).schedule((TimerTask)(new TimerTask() {
         @Override
         public void run() {
            FirebaseSync firebaseSync = FirebaseSync.instance;
            if (firebaseSync == null) {
               Intrinsics.throwUninitializedPropertyAccessException("shared");
               throw null;
            }
            firebaseSync.checkAuthState(UnlockManager.this);
         }
      }), 30000L);
   }

   /**
    * Removes the stored code and uid and sets the unlock date to positive infinity, leaving no
    * usable unlock in settings.
    */
   public final void clearStoredUnlock() {
      MFApplication.getInstance2().getSettings().getPreferences().edit().putString("UnlockCode", (String)null).apply();
      MFApplication.getInstance2().getSettings().setUnlockDate(Double.POSITIVE_INFINITY);
      MFApplication.getInstance2().getSettings().getPreferences().edit().putString("UnlockUID", (String)null).apply();
   }


   /**
    * The state is always stored, but InComplete is never passed to the listener.
    */
   public final void setState(UnlockManager.UnlockState newState) {
      this.state = newState;
      if (newState != UnlockManager.UnlockState.InComplete) {
         UnlockManager.UnlockListener currentListener = this.listener;
         if (currentListener != null) {
            currentListener.onStateChanged(newState);
         }
      }

   }

   /**
    * Outside the build check, premium depends only on the "FullVersionSKU" preference holding the
    * base no-ads SKU, which onError sets and onSkuIds clears.
    */
   public final boolean isPremiumUnlocked() {
      if (Intrinsics.areEqual("winkelmesser", "winkelmesserPremium")) {
         return true;
      } else {
         return Intrinsics.areEqual(MFApplication.getInstance2().getSettings().getPreferences().getString("FullVersionSKU", (String)null), "com.valnolix.winkelmesser.noads");
      }
   }

   // Seconds elapsed since the 2001 reference date
   public final double secondsSince2001() {
      // Dividing by 1000.0 keeps fractions: a clock 5500 ms past the constant gives 5.5.
      return (System.currentTimeMillis() - 978307201000L) / 1000.0;
   }




   /**
    * Registers this object as the shared instance as soon as it is built; MFApplication.onCreate
    * does so once per process.
    */
   public UnlockManager() {
      instance = this;
      this.state = UnlockManager.UnlockState.InComplete;
      this.verificationStep = 2;
      this.fallbackStep = 2;
   }

   /**
    * Receives state changes and the outcomes of premium purchases, code rejection, restore and
    * unlock persistence.
    */
   public interface UnlockListener {

      void onStateChanged(UnlockManager.UnlockState state);

      public void onPremiumSku(String sku);

      void onCodeRejected();

      void onRestore();

      void onUnlockCleared();
   }


   /**
    * Order matters only as the enum's ordinal; InComplete is the only value setState keeps from
    * the listener.
    */
   public enum UnlockState {
      InComplete,
      PremiumVersion,
      NoLocalUserFound,
      NoValidCodeFound,
      CodeExpired,
      ValidCodeFound,
      CodeIsAvailable,
      CodeIsNotAvailable
   }

   /**
    * A code, its uid and an optional unlock date; onFailure writes all three to settings and to
    * Firebase.
    */
   public static final class UnlockCode {
      public String code;
      public String uid;
      public Double unlockDate;

      public UnlockCode(String code, String uid, Double unlockDate) {
         super();
         this.code = code;
         this.uid = uid;
         this.unlockDate = unlockDate;
      }

      @Override
      public String toString() {
         return "Code(code=" + this.code + ", uid=" + this.uid + ", unlockDate=" + this.unlockDate + ')';
      }

      @Override
      public int hashCode() {
         // code and uid must be non-null here; a null unlockDate adds 0 to the hash.
         int result = this.code.hashCode();
         result = result * 31 + this.uid.hashCode();
         Double date = this.unlockDate;
         return result * 31 + (date == null ? 0 : date.hashCode());
      }

      @Override
      public boolean equals(Object other) {
         // Two codes are equal when code, uid and unlockDate are all equal, with nulls compared
         // safely.
         if (this == other) {
            return true;
         } else if (!(other instanceof UnlockManager.UnlockCode)) {
            return false;
         } else {
            UnlockCode otherCode = (UnlockCode)other;
            if (!Intrinsics.areEqual(this.code, otherCode.code)) {
               return false;
            } else if (!Intrinsics.areEqual(this.uid, otherCode.uid)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.unlockDate, otherCode.unlockDate);
            }
         }
      }
   }
}
