/*
 * Holds the views of the menu screen as passed in by the caller: eight buttons, a guideline,
 * several image views, a linear layout and two nested ConstraintLayout items. No view is looked
 * up, inflated or checked here; the caller supplies each one already found, and the root is read
 * from its field since there is no getRoot.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * The views of activity_menu, bound by ActivityMenu.
 */
public final class MenuBinding {
    public final ConstraintLayout root;
    /**
     * Buttons in alphabetical order of their ids, matching the order of the constructor's
     * parameters.
     */
    public final Button buttonBack;
    public final Button buttonFeedback;
    public final Button buttonHelp;
    public final Button buttonLight;
    public final Button buttonMessflexCode;
    public final Button buttonMessflexInfo;
    public final Button buttonRestorePurchases;
    public final Button buttonSettings;
    /**
     * The guideline and image views are only held; this class changes none of them.
     */
    public final Guideline guideline;
    public final ImageView imageView10;
    public final ImageView imageView5;
    public final ImageView imageView55;
    public final ImageView imageView6;
    public final ImageView imageView7;
    public final ImageView imageView8;
    public final ImageView imageView9;
    public final ImageView imageView91;
    public final LinearLayout linearLayout2;
    /**
     * Typed as ConstraintLayout, so the caller must pass the row containers themselves rather than
     * views inside them.
     */
    public final ConstraintLayout menuItemAppPageLink;
    public final ConstraintLayout menuItemMessflexCode;

    public MenuBinding(ConstraintLayout root,
            Button buttonBack,
            Button buttonFeedback,
            Button buttonHelp,
            Button buttonLight,
            Button buttonMessflexCode,
            Button buttonMessflexInfo,
            Button buttonRestorePurchases,
            Button buttonSettings,
            Guideline guideline,
            ImageView imageView10,
            ImageView imageView5,
            ImageView imageView55,
            ImageView imageView6,
            ImageView imageView7,
            ImageView imageView8,
            ImageView imageView9,
            ImageView imageView91,
            LinearLayout linearLayout2,
            ConstraintLayout menuItemAppPageLink,
            ConstraintLayout menuItemMessflexCode) {
        // Fields are assigned one to one from same-named parameters; with many parameters of one
        // type in a row, a caller that swaps two arguments still compiles and binds the wrong
        // view.
        this.root = root;
        this.buttonBack = buttonBack;
        this.buttonFeedback = buttonFeedback;
        this.buttonHelp = buttonHelp;
        this.buttonLight = buttonLight;
        this.buttonMessflexCode = buttonMessflexCode;
        this.buttonMessflexInfo = buttonMessflexInfo;
        this.buttonRestorePurchases = buttonRestorePurchases;
        this.buttonSettings = buttonSettings;
        this.guideline = guideline;
        this.imageView10 = imageView10;
        this.imageView5 = imageView5;
        this.imageView55 = imageView55;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
        this.imageView91 = imageView91;
        this.linearLayout2 = linearLayout2;
        this.menuItemAppPageLink = menuItemAppPageLink;
        this.menuItemMessflexCode = menuItemMessflexCode;
    }
}
