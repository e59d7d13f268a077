/*
 * Connects the app to the billing client, keeping the client, the listener and the loaded SKU list
 * in static fields. It starts a purchase for a known SKU ID and acknowledges purchases the client
 * reports back. launchBillingFlow finds the SKU with findSkuDetails, checks the client's
 * capabilities and builds a buy-intent bundle. It runs that bundle on the client's executor and
 * starts ProxyBillingActivity with the returned PendingIntent. Failures go back through the
 * client's purchase-update path and to analytics through FirebaseSync. onPurchasesUpdated queues
 * an acknowledge request for each completed, unacknowledged purchase. billingClient must be set
 * before either method runs.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import app.camera.DispatchingCallback;

import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

import billingutil.BillingLogger;

import billingclient.AcknowledgeParams;
import billingclient.BillingClient;
import billingclient.BillingClientImpl;
import billingclient.BillingFlowParams;
import billingclient.BillingResponse;
import billingclient.BillingResult;
import billingclient.PurchaseFlowTask;
import billingclient.PurchasesUpdatedListener;
import billingclient.SkuErrorHandler;
import billingclient.SkuQueryTask;

public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Receiver of billing events; in this code BillingSetupListener calls onConnected and
     * onDisconnected, and it is skipped whenever the static listener field is null.
     */
    public interface BillingListener {
        void onConnected();

        void onDisconnected();

        void onError(String str);

        void onSkuDetails(List<SkuDetails> list);

        void onSkuIds(List<String> list);
    }

    /**
     * Must hold a BillingClientImpl before onPurchasesUpdated acknowledges anything or
     * launchBillingFlow gets past the SKU lookup; both methods cast it, and both throw
     * kotlin.UninitializedPropertyAccessException while it is null.
     */
    public static BillingClient billingClient;
    /**
     * All state lives in static fields, so this single instance and any other reference see the
     * same client, listener and SKU list.
     */
    public static final BillingManager INSTANCE = new BillingManager();
    public static BillingManager.BillingListener listener;
    /**
     * Searched by findSkuDetails; while it is null every lookup returns null, so launchBillingFlow
     * returns false without touching the client.
     */
    public static List<SkuDetails> skuDetails;
    public static List<String> skuIds;

    /**
     * Only response code 0 leads on to acknowledging. Codes -2 to 8 other than 0 are logged under
     * their names, for example 1 logs USER_CANCELED. Any other code is dropped with no log, and no
     * error is passed on.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        boolean z;
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        switch (billingResult.responseCode) {
            case -2:
                Log.w("BillingResponse", "FEATURE_NOT_SUPPORTED");
                z = false;
                break;
            case -1:
                Log.w("BillingResponse", "SERVICE_DISCONNECTED");
                z = false;
                break;
            case 0:
                z = true;
                break;
            case 1:
                Log.w("BillingResponse", "USER_CANCELED");
                z = false;
                break;
            case 2:
                Log.w("BillingResponse", "SERVICE_UNAVAILABLE");
                z = false;
                break;
            case 3:
                Log.w("BillingResponse", "BILLING_UNAVAILABLE");
                z = false;
                break;
            case 4:
                Log.w("BillingResponse", "ITEM_UNAVAILABLE");
                z = false;
                break;
            case 5:
                Log.w("BillingResponse", "DEVELOPER_ERROR");
                z = false;
                break;
            case 6:
                Log.w("BillingResponse", "ERROR");
                z = false;
                break;
            case 7:
                Log.w("BillingResponse", "ITEM_ALREADY_OWNED");
                z = false;
                break;
            case 8:
                Log.w("BillingResponse", "ITEM_NOT_OWNED");
                z = false;
                break;
            default:
                z = false;
                break;
        }
        if (!z) {
            return;
        }
        // A successful result may carry a null list; treating it as empty makes the loop run zero
        // times instead of throwing.
        if (purchases == null) {
            purchases = Collections.emptyList();
        }
        for (Purchase purchase : purchases) {
            // acknowledge purchases that are not pending and not yet acknowledged
            boolean z2 = true;
            // Example: purchaseState 0 with acknowledged false maps to 1 and goes on, so z2 stays
            // true; state 4 maps to 2 and is skipped. A missing acknowledged key defaults to true,
            // so the purchase is skipped too.
            if ((purchase.parsedJson.optInt("purchaseState", 1) != 4 ? (char) 1 : 2) != 1 || purchase.parsedJson.optBoolean("acknowledged", true)) {
                z2 = false;
            }
            if (z2) {
                JSONObject jSONObject = purchase.parsedJson;
                // Reads "token" first and falls back to "purchaseToken" only when "token" is
                // absent.
                String optString = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
                if (!(optString != null)) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgeParams acknowledgeParams = new AcknowledgeParams();
                acknowledgeParams.token = optString;
                // Every branch below reports the acknowledge outcome to this callback through
                // notifySkus: either an immediate error result or whatever the queued task
                // produces.
                DispatchingCallback acknowledgePurchaseResponseListener = new DispatchingCallback(purchase);
                BillingClient billingClient2 = billingClient;
                if (billingClient2 != null) {
                    BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient2;
                    // Checks run in this order: the client must be ready, then the token must be
                    // non-empty, then acknowledgement must be supported; the first failing check
                    // decides the result.
                    if (!billingClientImpl.isReady()) {
                        acknowledgePurchaseResponseListener.notifySkus(BillingResponse.SERVICE_DISCONNECTED);
                    } else if (TextUtils.isEmpty(acknowledgeParams.token)) {
                        BillingLogger.logWarn("BillingClient", "Please provide a valid purchase token.");
                        acknowledgePurchaseResponseListener.notifySkus(BillingResponse.DEVELOPER_ERROR);
                    } else if (!billingClientImpl.supportsAcknowledgement) {
                        acknowledgePurchaseResponseListener.notifySkus(BillingResponse.FEATURE_NOT_SUPPORTED);
                    } else if (billingClientImpl.submitTask(new SkuQueryTask(billingClientImpl, acknowledgeParams, acknowledgePurchaseResponseListener), 30000L, new SkuErrorHandler(acknowledgePurchaseResponseListener), billingClientImpl.getHandler()) == null) {
                        acknowledgePurchaseResponseListener.notifySkus(billingClientImpl.createUnknownResult());
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                    // Never reached, because the previous call always throws; it only ends the
                    // branch for the compiler.
                    throw null;
                }
            }
        }
    }

    /**
     * str is the SKU ID. Returns false only when no loaded SkuDetails has that ID. Once the SKU is
     * found it returns true even if the flow fails; failures are reported through
     * notifyPurchasesUpdated and an analytics event instead.
     */
    public final boolean launchBillingFlow(String str, Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        SkuDetails findSkuDetails = findSkuDetails(str);
        if (findSkuDetails == null) {
            return false;
        }
        // The list always holds the one found SKU, so the builder checks below pass and the size >
        // 1 branch is skipped.
        ArrayList<SkuDetails> arrayList = new ArrayList<>();
        arrayList.add(findSkuDetails);
        // checks of the billing flow params builder
        if (arrayList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            if (arrayList.get(i) == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (arrayList.size() > 1) {
            SkuDetails first = arrayList.get(0);
            String type = first.getType();
            int size1 = arrayList.size();
            for (int i = 0; i < size1; i++) {
                SkuDetails other = arrayList.get(i);
                // A play_pass_subs SKU on either side is exempt from the same-type and
                // same-package rules.
                if (!type.equals("play_pass_subs") && !other.getType().equals("play_pass_subs") && !type.equals(other.getType())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String packageName = first.getSkuPackageName();
            int size2 = arrayList.size();
            for (int i = 0; i < size2; i++) {
                SkuDetails other = arrayList.get(i);
                if (!type.equals("play_pass_subs") && !other.getType().equals("play_pass_subs") && !packageName.equals(other.getSkuPackageName())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }
        BillingFlowParams billingFlowParams = new BillingFlowParams();
        // A non-empty package name sets this flag, which alone makes hasExtraParams true below,
        // because every other extra field is fixed at its empty value.
        billingFlowParams.hasSkuPackageName = !arrayList.get(0).getSkuPackageName().isEmpty();
        billingFlowParams.accountId = null;
        billingFlowParams.obfuscatedProfileId = null;
        billingFlowParams.oldSkuPurchaseToken = null;
        billingFlowParams.prorationMode = 0;
        billingFlowParams.skuDetailsList = arrayList;
        billingFlowParams.vrPurchaseFlow = false;
        BillingClient billingClient2 = billingClient;
        if (billingClient2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
        BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient2;
        BillingResult result;
        // notifyResult is left with result set whenever the flow stops early, and then that result
        // is sent to notifyPurchasesUpdated. finished is left on success, or after an error code
        // from the bundle that is already notified, so no result is sent twice.
        finished: {
            notifyResult: {
                if (!billingClientImpl.isReady()) {
                    result = BillingResponse.SERVICE_DISCONNECTED;
                    break notifyResult;
                }
                ArrayList skuList = new ArrayList<>();
                skuList.addAll(billingFlowParams.skuDetailsList);
                SkuDetails firstSku = (SkuDetails) skuList.get(0);
                String skuType = firstSku.getType();
                // Only the first SKU's type is checked; a "subs" SKU needs supportsSubscriptions.
                if (skuType.equals("subs") && !billingClientImpl.supportsSubscriptions) {
                    BillingLogger.logWarn("BillingClient", "Current client doesn't support subscriptions.");
                    result = BillingResponse.SUBSCRIPTIONS_NOT_SUPPORTED;
                    break notifyResult;
                }
                boolean hasExtraParams = billingFlowParams.vrPurchaseFlow || billingFlowParams.accountId != null
                        || billingFlowParams.obfuscatedProfileId != null || billingFlowParams.prorationMode != 0
                        || billingFlowParams.hasSkuPackageName;
                if (hasExtraParams && !billingClientImpl.supportsExtraParams) {
                    BillingLogger.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.");
                    result = BillingResponse.EXTRA_PARAMS_NOT_SUPPORTED;
                    break notifyResult;
                }
                if (skuList.size() > 1 && !billingClientImpl.supportsMultiItemPurchases) {
                    BillingLogger.logWarn("BillingClient", "Current client doesn't support multi-item purchases.");
                    result = BillingResponse.MULTI_ITEM_NOT_SUPPORTED;
                    break notifyResult;
                }
                // Joins the SKUs' string forms with ", ", for example two items a and b give "a,
                // b"; with one SKU there is no separator. Used only in log messages.
                String skus = "";
                for (int i = 0; i < skuList.size(); i++) {
                    skus = skus + skuList.get(i);
                    if (i < skuList.size() - 1) {
                        skus = skus.concat(", ");
                    }
                }
                BillingLogger.logVerbose("BillingClient", "Constructing buy intent for " + skus + ", item type: " + skuType);
                Callable callable;
                // Clients with extra-params support get a full bundle and a PurchaseFlowTask;
                // others fall back to a SkuQueryTask with just the first SKU and its type.
                if (billingClientImpl.supportsExtraParams) {
                    boolean supportsAcknowledgement = billingClientImpl.supportsAcknowledgement;
                    boolean pendingPurchasesEnabled = billingClientImpl.pendingPurchasesEnabled;
                    Bundle bundle = new Bundle();
                    bundle.putString("playBillingLibraryVersion", billingClientImpl.libraryVersion);
                    int prorationMode = billingFlowParams.prorationMode;
                    if (prorationMode != 0) {
                        bundle.putInt("prorationMode", prorationMode);
                    }
                    if (!TextUtils.isEmpty(billingFlowParams.accountId)) {
                        bundle.putString("accountId", billingFlowParams.accountId);
                    }
                    if (!TextUtils.isEmpty(billingFlowParams.obfuscatedProfileId)) {
                        bundle.putString("obfuscatedProfileId", billingFlowParams.obfuscatedProfileId);
                    }
                    if (billingFlowParams.vrPurchaseFlow) {
                        bundle.putBoolean("vr", true);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                    }
                    if (!TextUtils.isEmpty(billingFlowParams.oldSkuPurchaseToken)) {
                        bundle.putString("oldSkuPurchaseToken", billingFlowParams.oldSkuPurchaseToken);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("oldSkuPurchaseId", null);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("paymentsPurchaseParams", null);
                    }
                    // Pending purchases are requested only when the client both supports
                    // acknowledgement and has them enabled.
                    if (supportsAcknowledgement && pendingPurchasesEnabled) {
                        bundle.putBoolean("enablePendingPurchases", true);
                    }
                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                    ArrayList<String> offerIdTokens = new ArrayList<>();
                    ArrayList<String> offerIds = new ArrayList<>();
                    ArrayList<Integer> offerTypes = new ArrayList<>();
                    ArrayList<String> serializedDocIds = new ArrayList<>();
                    int skuCount = skuList.size();
                    boolean hasOfferIdToken = false;
                    boolean hasOfferId = false;
                    boolean hasOfferType = false;
                    boolean hasSerializedDocId = false;
                    // Builds parallel lists with one entry per SKU, and a flag per list that turns
                    // true when any entry is non-empty or non-zero. Example: one SKU with
                    // offer_type 0 leaves hasOfferType false, so SKU_OFFER_TYPE_LIST is left out
                    // of the bundle.
                    for (int i = 0; i < skuCount; i++) {
                        SkuDetails details = (SkuDetails) skuList.get(i);
                        if (!details.parsedJson.optString("skuDetailsToken").isEmpty()) {
                            skuDetailsTokens.add(details.parsedJson.optString("skuDetailsToken"));
                        }
                        String offerIdToken = "";
                        // The offer ID token is read by parsing originalJson again rather than
                        // from parsedJson.
                        try {
                            offerIdToken = new JSONObject(details.originalJson).optString("offer_id_token");
                        } catch (JSONException e) {
                            // an unparsable sku keeps an empty offer id token
                        }
                        String offerId = details.parsedJson.optString("offer_id");
                        int offerType = details.parsedJson.optInt("offer_type");
                        String serializedDocId = details.parsedJson.optString("serializedDocid");
                        offerIdTokens.add(offerIdToken);
                        hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                        offerIds.add(offerId);
                        hasOfferId |= !TextUtils.isEmpty(offerId);
                        offerTypes.add(Integer.valueOf(offerType));
                        hasOfferType |= offerType != 0;
                        hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                        serializedDocIds.add(serializedDocId);
                    }
                    if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                    }
                    // An offer ID token stops the flow with OFFER_ID_TOKEN_NOT_SUPPORTED when the
                    // client cannot carry it; the other lists are added without such a check.
                    if (hasOfferIdToken) {
                        if (!billingClientImpl.supportsOfferIdToken) {
                            result = BillingResponse.OFFER_ID_TOKEN_NOT_SUPPORTED;
                            break notifyResult;
                        }
                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                    }
                    if (hasOfferId) {
                        bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                    }
                    if (hasOfferType) {
                        bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                    }
                    if (hasSerializedDocId) {
                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                    }
                    boolean hasPackageName;
                    if (!TextUtils.isEmpty(firstSku.getSkuPackageName())) {
                        bundle.putString("skuPackageName", firstSku.getSkuPackageName());
                        hasPackageName = true;
                    } else {
                        hasPackageName = false;
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("accountName", null);
                    }
                    // The first SKU travels as the main item, so only indexes 1 and up are listed
                    // as additional SKUs with their types.
                    if (skuList.size() > 1) {
                        ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
                        for (int i = 1; i < skuList.size(); i++) {
                            additionalSkus.add(((SkuDetails) skuList.get(i)).getSku());
                            additionalSkuTypes.add(((SkuDetails) skuList.get(i)).getType());
                        }
                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                    }
                    // A proxy package named in the launching activity's intent is passed along
                    // with its installed version name, or with "package not found" when
                    // PackageManager does not know it.
                    if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                        String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                        bundle.putString("proxyPackage", proxyPackage);
                        try {
                            bundle.putString("proxyPackageVersion",
                                    billingClientImpl.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                        } catch (PackageManager.NameNotFoundException e) {
                            bundle.putString("proxyPackageVersion", "package not found");
                        }
                    }
                    // billing API version used for the buy intent
                    int apiVersion;
                    // Example: with supportsSkuPackageName true and a non-empty package name the
                    // version is 15. Without both, acknowledgement support gives 9. Otherwise
                    // vrPurchaseFlow picks the version, and since it is false here the result is
                    // 6.
                    if (billingClientImpl.supportsSkuPackageName && hasPackageName) {
                        apiVersion = 15;
                    } else if (billingClientImpl.supportsAcknowledgement) {
                        apiVersion = 9;
                    } else {
                        apiVersion = billingFlowParams.vrPurchaseFlow ? 7 : 6;
                    }
                    callable = new PurchaseFlowTask(billingClientImpl, apiVersion, firstSku, skuType, billingFlowParams, bundle);
                } else {
                    callable = new SkuQueryTask(billingClientImpl, firstSku, skuType);
                }
                // The task runs on the client's executor with a 5000 ms limit and the UI handler,
                // and future.get waits the same 5000 ms on the calling thread.
                Future future = billingClientImpl.submitTask(callable, 5000L, null, billingClientImpl.uiHandler);
                try {
                    Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                    int responseCode = BillingLogger.getResponseCode(bundle, "BillingClient");
                    String debugMessage = BillingLogger.getDebugMessage(bundle, "BillingClient");
                    // A non-zero code from the returned bundle is sent to notifyPurchasesUpdated
                    // here and then leaves through finished, so it is not sent again, though
                    // analytics still logs it below.
                    if (responseCode != 0) {
                        BillingLogger.logWarn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                        result = new BillingResult();
                        result.responseCode = responseCode;
                        result.debugMessage = debugMessage;
                        billingClientImpl.notifyPurchasesUpdated(result);
                        break finished;
                    }
                    // The PendingIntent from the bundle's BUY_INTENT entry is handed to
                    // ProxyBillingActivity, which the given activity starts.
                    Intent intent = new Intent(activity, ProxyBillingActivity.class);
                    intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                    activity.startActivity(intent);
                } catch (TimeoutException | CancellationException e) {
                    BillingLogger.logWarn("BillingClient",
                            "Time out while launching billing flow: ; for sku: " + skus + "; try to reconnect");
                    result = BillingResponse.SERVICE_TIMEOUT;
                    break notifyResult;
                } catch (Exception e) {
                    BillingLogger.logWarn("BillingClient",
                            "Exception while launching billing flow: ; for sku: " + skus + "; try to reconnect");
                    result = BillingResponse.SERVICE_DISCONNECTED;
                    break notifyResult;
                }
                // Success leaves through finished, so OK is not sent to notifyPurchasesUpdated.
                result = BillingResponse.OK;
                break finished;
            }
            billingClientImpl.notifyPurchasesUpdated(result);
        }
        // Any non-zero result is logged as the event "launchBillingFlowError: " plus the code, for
        // example "launchBillingFlowError: 3". This needs FirebaseSync to have been constructed,
        // or it throws.
        if (result.responseCode != 0) {
            FirebaseSync firebaseSync = FirebaseSync.instance;
            if (firebaseSync == null) {
                Intrinsics.throwUninitializedPropertyAccessException("shared");
                throw null;
            }
            Context applicationContext = activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "activity.applicationContext");
            firebaseSync.logAnalyticsEvent(applicationContext, Intrinsics.stringPlus("launchBillingFlowError: ", result.responseCode));
        }
        return true;
    }

    /**
     * Linear search returning the first entry whose getSku equals str; returns null when the list
     * is not loaded or nothing matches. areEqual accepts a null str.
     */
    public final SkuDetails findSkuDetails(String str) {
        List<SkuDetails> list = skuDetails;
        if (list == null) {
            return null;
        }
        for (SkuDetails skuDetails2 : list) {
            if (Intrinsics.areEqual(str, skuDetails2.getSku())) {
                return skuDetails2;
            }
        }
        return null;
    }
}
