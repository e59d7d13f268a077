/*
 * Robolectric tests of BillingManager, whose client, listener and cached SKU data are static
 * fields. Before each test the listener is wired to UnlockManager, and the client's
 * purchase-update callback records response codes. The @After method nulls every static field so
 * that one test's cache cannot satisfy another test's lookups. The tests cover launching a
 * purchase flow, the filtering of purchase updates before premium unlocks, and how SKU and
 * purchase query results reach the cache and the unlock state.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.messflex.applicationLayer.UnlockManager;
import com.valnolix.messflex.applicationLayer.UnlockManager.UnlockState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import billingclient.BillingClientImpl;
import billingclient.BillingResponse;
import billingclient.BillingResult;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private static final String NOADS = "com.valnolix.winkelmesser.noads";
    /**
     * Response codes the client reports to its purchase-update callback, in order.
     */
    private final List<Integer> purchaseUpdates = new ArrayList<>();
    private Activity activity;

    @Before
    public void connectStandInClient() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager.listener = UnlockManager.instance;
        BillingManager.billingClient = new BillingClientImpl(null, true, activity,
                (result, purchases) -> purchaseUpdates.add(result.responseCode));
        FirebaseAnalytics.getInstance(activity).events.clear();
    }

    @After
    public void clearStatics() {
        BillingManager.skuDetails = null;
        BillingManager.skuIds = null;
        BillingManager.listener = null;
        BillingManager.billingClient = null;
    }

    private static Purchase purchase(String json) throws Exception {
        return new Purchase(json, "signature");
    }

    @Test
    public void launchBillingFlowNeedsCachedDetailsAndReportsADisconnectedClient() throws Exception {
        // With no cached details the flow is refused before the client is used, so no update is
        // reported.
        assertFalse(BillingManager.INSTANCE.launchBillingFlow(NOADS, activity));
        assertTrue(purchaseUpdates.isEmpty());

        BillingManager.skuDetails = Collections.singletonList(
                new SkuDetails("{\"productId\":\"" + NOADS + "\",\"type\":\"inapp\"}"));
        // Details are cached, but only for NOADS, so any other id is still refused.
        assertFalse(BillingManager.INSTANCE.launchBillingFlow("other.sku", activity));
        // A matching id starts the flow and returns true, even though the client then reports a
        // failure.
        assertTrue(BillingManager.INSTANCE.launchBillingFlow(NOADS, activity));

        // The client answers with -1; the code reaches the purchase callback and is logged as an
        // event named after it.
        assertEquals(Collections.singletonList(-1), purchaseUpdates);
        FirebaseAnalytics.LoggedEvent event = FirebaseAnalytics.getInstance(activity).events.get(0);
        assertEquals("launchBillingFlowError: -1", event.name);
        // The event carries the current launch count as AppSessionNumber; -99 would mean the
        // parameter was missing.
        assertEquals(MFApplication.getInstance2().getSettings().getApplicationStarts(),
                event.params.getInt("AppSessionNumber", -99));
    }

    @Test
    public void onlyAnOkBatchHandsUnacknowledgedProductIdsOnAndNoadsUnlocks() throws Exception {
        Purchase bought = purchase("{\"productId\":\"" + NOADS + "\",\"acknowledged\":false,\"purchaseToken\":\"t\"}");
        BillingResult canceled = new BillingResult();
        canceled.responseCode = 1;
        // Response code 1 is not OK, so this batch is ignored even though it holds an
        // unacknowledged NOADS purchase.
        BillingManager.INSTANCE.onPurchasesUpdated(canceled, Collections.singletonList(bought));
        // Neither purchase here counts: one has no acknowledged field, and the other has
        // purchaseState 4.
        BillingManager.INSTANCE.onPurchasesUpdated(BillingResponse.OK, Arrays.asList(
                purchase("{\"productId\":\"" + NOADS + "\",\"purchaseToken\":\"t\"}"),
                purchase("{\"productId\":\"" + NOADS + "\",\"acknowledged\":false,\"purchaseState\":4}")));
        // A null purchase list with OK must be accepted and must change nothing.
        BillingManager.INSTANCE.onPurchasesUpdated(BillingResponse.OK, null);
        assertFalse(UnlockManager.instance.isPremiumUnlocked());

        // The same unacknowledged NOADS purchase in an OK batch now unlocks premium.
        BillingManager.INSTANCE.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(bought));

        assertTrue(UnlockManager.instance.isPremiumUnlocked());
        assertEquals(UnlockState.PremiumVersion, UnlockManager.instance.state);
    }

    @Test
    public void skuQueryResultsReachTheUnlockManager() throws Exception {
        SettingsStore settings = MFApplication.getInstance2().getSettings();
        // NOADS is stored as the full-version SKU before any query results arrive.
        settings.setFullVersionSku(NOADS);
        List<SkuDetails> details = Collections.singletonList(new SkuDetails("{\"productId\":\"" + NOADS + "\"}"));

        l3.l_2.s.b(BillingResponse.SERVICE_DISCONNECTED, details);
        // The disconnected result leaves the cache empty.
        assertNull(BillingManager.skuDetails);
        l3.l_2.s.b(BillingResponse.OK, details);
        // The OK result is cached as the very same list, and a lookup by id finds its entry.
        assertSame(details, BillingManager.skuDetails);
        assertSame(details.get(0), BillingManager.INSTANCE.findSkuDetails(NOADS));

        l3.m_2.s.b(BillingResponse.OK, Collections.singletonList(
                purchase("{\"productIds\":[\"" + NOADS + "\"]}")));
        assertEquals(UnlockState.PremiumVersion, UnlockManager.instance.state);
        l3.m_2.s.b(BillingResponse.OK, Collections.singletonList(purchase("{\"productId\":\"other\"}")));
        // The product ids of the latest purchase list are kept in skuIds.
        assertEquals(Collections.singletonList("other"), BillingManager.skuIds);
        assertFalse(UnlockManager.instance.isPremiumUnlocked());
        // With NOADS no longer among them, premium is locked again and the state becomes
        // NoValidCodeFound.
        assertEquals(UnlockState.NoValidCodeFound, UnlockManager.instance.state);
    }
}
