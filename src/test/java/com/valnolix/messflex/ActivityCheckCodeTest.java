/*
 * Covers the unlock-code screen and the unlock manager singleton behind it. The screen enables its
 * buttons from the code field and from the manager's state. The manager turns a looked-up code
 * record into an unlock state, and state changes come back to the screen as a toast and a result.
 * Tests set the manager's state, pending code and verification step directly, and give the sync
 * object a user, to reach each branch.
 */
package com.valnolix.messflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.messflex.applicationLayer.UnlockManager;
import com.valnolix.messflex.applicationLayer.UnlockManager.UnlockState;
import com.valnolix.winkelmesser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import app.billing.FirebaseSync;
import authimpl.UserImpl;
import database.PurchaseHistoryResult;
import snapshot.Node;

@RunWith(RobolectricTestRunner.class)
public class ActivityCheckCodeTest {
    private ActivityCheckCode activity;
    private UnlockManager manager;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(ActivityCheckCode.class).setup().get();
        // The manager is one shared instance, so tests read and set its fields directly.
        manager = UnlockManager.instance;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkAsksTheLicenceServerAndShowsInvalidCode() {
        EditText code = activity.binding.editCodeText.getEditText();
        assertTrue(code.isShown());
        assertFalse(activity.binding.button1.isShown());
        // Seven characters keep the check button off, while an eight-character code padded with
        // spaces turns it on.
        code.setText("1234567");
        assertFalse(activity.binding.buttonCheckCode.isEnabled());
        code.setText("  ABCD1234 ");
        assertTrue(activity.binding.buttonCheckCode.isEnabled());

        // The check finishes only after the main looper is idled. It then leaves the code marked
        // unavailable, shows the invalid-code toast and stores nothing.
        activity.binding.buttonCheckCode.performClick();
        idle();

        assertEquals(UnlockState.CodeIsNotAvailable, manager.state);
        assertEquals(activity.getString(R.string.unlockMessageInvalidCode), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.binding.buttonReleaseCode.isEnabled());
        assertNull(MFApplication.getInstance2().getSettings().getUnlockCode());

        activity.binding.buttonCancel.performClick();
        assertEquals(8, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAvailableCodeIsClaimedButTheRefusedWriteUnlocksNothing() {
        // A signed-in user is set so that the claim for the code can proceed.
        FirebaseSync.instance.user = new UserImpl("me");
        activity.binding.editCodeText.getEditText().setText("ABCD1234");
        // With the screen as listener, moving to CodeIsAvailable makes the manager claim the code.
        // The refused write ends in the failure toast, clears the pending code and unlocks
        // nothing, and the screen stays open.
        manager.listener = activity;
        manager.setState(UnlockState.CodeIsAvailable);
        idle();

        assertEquals(activity.getString(R.string.unlockMessageValidCodeUnlockFailed), ShadowToast.getTextOfLatestToast());
        assertNull(manager.pendingCode);
        assertNull(MFApplication.getInstance2().getSettings().getUnlockCode());
        assertFalse(manager.isPremiumUnlocked());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void validCodeStateEnablesOnlyRelease() {
        MFApplication.getInstance2().getSettings().getPreferences().edit().putString("UnlockCode", "STORED12").apply();
        // With a stored code and the valid state, only release is enabled, and the field shows the
        // stored code locked against editing.
        manager.state = UnlockState.ValidCodeFound;
        activity.updateButtons();
        assertFalse(activity.binding.buttonCheckCode.isEnabled());
        assertTrue(activity.binding.buttonReleaseCode.isEnabled());
        assertEquals("STORED12", activity.binding.editCodeText.getEditText().getText().toString());
        assertFalse(activity.binding.editCodeText.isEnabled());

        // A failed release keeps the stored code in the settings.
        activity.binding.buttonReleaseCode.performClick();
        idle();
        assertEquals(activity.getString(R.string.unlockMessageValidCodeUnlockFailed), ShadowToast.getTextOfLatestToast());
        assertEquals("STORED12", MFApplication.getInstance2().getSettings().getUnlockCode());
    }

    /**
     * Builds the snapshot for code CODE under fvrc. The uid field is left out when null, blocked
     * is always present and unlockDate is 12.5, and the linked map keeps the fields in insertion
     * order.
     */
    private static PurchaseHistoryResult record(String uid, boolean blocked) {
        Map<String, Node> fields = new LinkedHashMap<>();
        if (uid != null) {
            fields.put("uid", new Node(uid));
        }
        fields.put("blocked", new Node(blocked));
        fields.put("unlockDate", new Node(12.5));
        return new PurchaseHistoryResult(FirebaseSync.instance.reference.child("fvrc").child("CODE"), j8.i_2.g(new Node(fields)));
    }

    @Test
    public void recordRulesDecideTheUnlockState() {
        // In verification step 1, a record with no uid can be claimed only once a local user
        // exists; another user's uid or a blocked flag makes the code unavailable.
        manager.verificationStep = 1;
        manager.onDataChange(record(null, false));
        assertEquals(UnlockState.NoLocalUserFound, manager.state);

        FirebaseSync.instance.user = new UserImpl("me");
        manager.onDataChange(record(null, false));
        assertEquals(UnlockState.CodeIsAvailable, manager.state);
        // The pending code keeps the record's unlockDate of 12.5.
        assertEquals(Double.valueOf(12.5), manager.pendingCode.unlockDate);
        manager.onDataChange(record("someone else", false));
        assertEquals(UnlockState.CodeIsNotAvailable, manager.state);
        manager.onDataChange(record("me", true));
        assertEquals(UnlockState.CodeIsNotAvailable, manager.state);

        // In step 2, only an unblocked record owned by the local user counts as valid; anything
        // else gives NoValidCodeFound.
        manager.verificationStep = 2;
        manager.onDataChange(record("me", false));
        assertEquals(UnlockState.ValidCodeFound, manager.state);
        manager.onDataChange(record("someone else", false));
        assertEquals(UnlockState.NoValidCodeFound, manager.state);
        manager.onDataChange(record("me", true));
        assertEquals(UnlockState.NoValidCodeFound, manager.state);
    }
}
