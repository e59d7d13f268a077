/*
 * Robolectric tests for the menu and legal screens, where each tapped button must finish the
 * screen with its own result code. A new activity is built for every tap, because after a tap the
 * screen is already finishing and cannot take another click.
 */
package com.valnolix.messflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.winkelmesser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMenuLegalTest {

    @Test
    public void eachMenuItemFinishesWithItsCode() {
        // A button's index in this array is the result code it must give: back gives 0, settings
        // 1, and so on up to the code button, which gives 7.
        int[] ids = {R.id.buttonBack, R.id.buttonSettings, R.id.buttonLight, R.id.buttonFeedback, R.id.buttonHelp,
                R.id.buttonRestorePurchases, R.id.buttonMessflexInfo, R.id.buttonMessflexCode};
        for (int code = 0; code < ids.length; code++) {
            ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class).setup().get();
            // Every fresh menu must hide the code item and show the app page link before the
            // click.
            assertEquals(View.GONE, menu.binding.menuItemMessflexCode.getVisibility());
            assertEquals(View.VISIBLE, menu.binding.menuItemAppPageLink.getVisibility());
            menu.findViewById(ids[code]).performClick();
            assertEquals(code, shadowOf(menu).getResultCode());
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void legalShowsTheVersionAndFinishesWithItsCodes() {
        // The installation id is read from settings and ends the version label, so the expected
        // text is built from it rather than fixed.
        int installationId = MFApplication.getInstance2().getSettings().getInstallationId();
        // These are the codes for the first, second and third views that follow the version label
        // inside the same parent.
        int[] codes = {16, 17, 14};
        for (int i = 0; i < codes.length; i++) {
            ActivityLegal legal = Robolectric.buildActivity(ActivityLegal.class).setup().get();
            TextView label = legal.findViewById(R.id.labelVersion);
            assertEquals("com.example.winkelmesser | 70 \nrelease | winkelmesser | " + installationId,
                    label.getText().toString());
            ((ViewGroup) label.getParent()).getChildAt(i + 1).performClick();
            // Child i + 1 of the label's parent is the i-th view after the label, so the layout
            // order of those views decides which code each one must give.
            assertEquals(codes[i], shadowOf(legal).getResultCode());
            assertTrue(legal.isFinishing());
        }
    }
}
