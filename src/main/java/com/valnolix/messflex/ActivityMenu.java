/*
 * Shows a full-screen menu in which every tap handler closes the activity with its own result
 * code, leaving the caller to act on the choice. The codes are buttonBackTapped 0, settingsTapped
 * 1, lightTapped 2, feedbackTapped 3, helpTapped 4, restorePurchasesTapped 5, messflexTapped 6 and
 * messflexCodeTapped 7. onCreate binds the layout views and fails fast with the name of any
 * missing one, then hides the system bars and sets the code item's visibility. finishWithResult is
 * the only way out in this code, and it adds a closing animation.
 */
package com.valnolix.messflex;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.valnolix.winkelmesser.R;

import databinding.MenuBinding;

import androidx.appcompat.app.AppCompatActivity;

import util.AppUtils;

import androidx.viewbinding.ViewBindings;

/**
 * Keeps no state besides the binding; nothing goes back to the caller except the result code.
 */
public final class ActivityMenu extends AppCompatActivity {
   /**
    * Set in onCreate before any handler can be tapped.
    */
   public MenuBinding binding;

   public final void finishWithResult(int resultCode) {
      // No result Intent is attached, so the caller can tell choices apart only by the code.
      this.setResult(resultCode, null);
      this.finish();
      // Called after finish, so the close uses fadein for the screen coming back and exit_to_right
      // for this one.
      this.overridePendingTransition(R.anim.fadein, R.anim.exit_to_right);
   }

   public final void buttonBackTapped(View v) {
      // 0 equals Activity.RESULT_CANCELED, so the caller sees back exactly as a cancel.
      this.finishWithResult(0);
   }

   public final void feedbackTapped(View v) {
      this.finishWithResult(3);
   }

   public final void helpTapped(View v) {
      this.finishWithResult(4);
   }

   public final void lightTapped(View v) {
      this.finishWithResult(2);
   }

   public final void messflexCodeTapped(View v) {
      this.finishWithResult(7);
   }

   public final void messflexTapped(View v) {
      this.finishWithResult(6);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      LayoutInflater inflater = this.getLayoutInflater();
      View view = inflater.inflate(R.layout.activity_menu, null, false);
      int id;
      // Labelled block: each lookup stores its id before the null check, so the throw below can
      // name the missing view.
      missingView: {
         id = R.id.buttonBack;
         Button buttonBack = (Button) ViewBindings.findChildViewById(view, id);
         if (buttonBack == null) break missingView;
         id = R.id.buttonFeedback;
         Button buttonFeedback = (Button) ViewBindings.findChildViewById(view, id);
         if (buttonFeedback == null) break missingView;
         id = R.id.buttonHelp;
         Button buttonHelp = (Button) ViewBindings.findChildViewById(view, id);
         if (buttonHelp == null) break missingView;
         id = R.id.buttonLight;
         Button buttonLight = (Button) ViewBindings.findChildViewById(view, id);
         if (buttonLight == null) break missingView;
         id = R.id.buttonMessflexCode;
         Button buttonMessflexCode = (Button) ViewBindings.findChildViewById(view, id);
         if (buttonMessflexCode == null) break missingView;
         id = R.id.buttonMessflexInfo;
         Button buttonMessflexInfo = (Button) ViewBindings.findChildViewById(view, id);
         if (buttonMessflexInfo == null) break missingView;
         id = R.id.buttonRestorePurchases;
         Button buttonRestorePurchases = (Button) ViewBindings.findChildViewById(view, id);
         if (buttonRestorePurchases == null) break missingView;
         id = R.id.buttonSettings;
         Button buttonSettings = (Button) ViewBindings.findChildViewById(view, id);
         if (buttonSettings == null) break missingView;
         id = R.id.guideline;
         Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
         if (guideline == null) break missingView;
         id = R.id.imageView10;
         ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(view, id);
         if (imageView10 == null) break missingView;
         id = R.id.imageView5;
         ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, id);
         if (imageView5 == null) break missingView;
         id = R.id.imageView55;
         ImageView imageView55 = (ImageView) ViewBindings.findChildViewById(view, id);
         if (imageView55 == null) break missingView;
         id = R.id.imageView6;
         ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, id);
         if (imageView6 == null) break missingView;
         id = R.id.imageView7;
         ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, id);
         if (imageView7 == null) break missingView;
         id = R.id.imageView8;
         ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(view, id);
         if (imageView8 == null) break missingView;
         id = R.id.imageView9;
         ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(view, id);
         if (imageView9 == null) break missingView;
         id = R.id.imageView91;
         ImageView imageView91 = (ImageView) ViewBindings.findChildViewById(view, id);
         if (imageView91 == null) break missingView;
         id = R.id.linearLayout2;
         LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
         if (linearLayout2 == null) break missingView;
         id = R.id.menuItemAppPageLink;
         ConstraintLayout menuItemAppPageLink = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
         if (menuItemAppPageLink == null) break missingView;
         id = R.id.menuItemMessflexCode;
         ConstraintLayout menuItemMessflexCode = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
         if (menuItemMessflexCode == null) break missingView;

         // Every view was found; the root becomes both the binding's root and the content view.
         ConstraintLayout root = (ConstraintLayout) view;
         this.binding = new MenuBinding(root, buttonBack, buttonFeedback, buttonHelp, buttonLight,
               buttonMessflexCode, buttonMessflexInfo, buttonRestorePurchases, buttonSettings, guideline,
               imageView10, imageView5, imageView55, imageView6, imageView7, imageView8, imageView9, imageView91,
               linearLayout2, menuItemAppPageLink, menuItemMessflexCode);
         this.setContentView(root);

         // Full screen: hide status and navigation bars.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController insetsController = this.getWindow().getInsetsController();
            if (insetsController != null) {
               insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
               // A swipe shows the hidden bars briefly.
               insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
         } else {
            // Below API 30 the older flag-based call is used with the app's immersive flag set.
            this.getWindow().getDecorView().setSystemUiVisibility(AppUtils.IMMERSIVE_SYSTEM_UI_FLAGS);
         }

         // Hidden unless the app is messFlex.
         this.binding.menuItemMessflexCode.setVisibility(!"winkelmesser".equals("messFlex") ? View.GONE : View.VISIBLE);
         return;
      }

      // Reached only through a break; getResourceName turns the failed id into its resource name
      // for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public final void restorePurchasesTapped(View v) {
      // 5 asks the caller to restore purchases; nothing is restored here.
      this.finishWithResult(5);
   }

   public final void settingsTapped(View v) {
      // 1 equals Activity.RESULT_FIRST_USER, the lowest custom result code.
      this.finishWithResult(1);
   }
}
