/*
 * Lets the user type an unlock code, checks it against a remote store through FirebaseSync, and
 * either records the code against the signed-in user or releases a stored code again. Before each
 * remote call the activity makes itself UnlockManager's listener, and the manager reports back
 * through onStateChanged, onUnlockCleared, onCodeRejected or onRestore. updateButtons sets the
 * enabled state of the buttons and the field from UnlockManager's state and the typed text. It
 * runs at startup, after each edit and after the cleared or rejected outcomes. The activity ends
 * with result 8 on cancel, 10 after onUnlockCleared and 11 after onCodeRejected.
 */
package com.valnolix.messflex;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.messflex.applicationLayer.UnlockManager;
import com.valnolix.winkelmesser.R;

import auth.FirebaseUser;

import app.billing.AnalyticsHolder;
import app.billing.FirebaseSync;

import databinding.CheckCodeBinding;

import java.util.Objects;

import kotlin.text.StringsKt;

import androidx.appcompat.app.AppCompatActivity;

import util.AppUtils;

import androidx.viewbinding.ViewBindings;

/**
 * Implements TextWatcher to follow its own code field, and UnlockManager.UnlockListener so the
 * manager's callbacks arrive here once this activity is assigned as manager.listener.
 */
public final class ActivityCheckCode extends AppCompatActivity implements TextWatcher, UnlockManager.UnlockListener {
   /**
    * Assigned in onCreate; every other method dereferences it, so none of them may run before
    * onCreate has completed.
    */
   public CheckCodeBinding binding;

   /**
    * Removing the watcher first matters: setText in the ValidCodeFound branch would otherwise fire
    * afterTextChanged, which calls this method again while it is still running.
    */
   public final void updateButtons() {
      // The watcher is detached while the field is updated programmatically.
      EditText editText = this.binding.editCodeText.getEditText();
      if (editText != null) {
         editText.removeTextChangedListener(this);
      }

      UnlockManager manager = UnlockManager.instance;
      // With a valid code found, the field shows the stored code and is disabled, and only release
      // can be tapped; a null stored code is shown as empty text.
      if (manager.state == UnlockManager.UnlockState.ValidCodeFound) {
         this.binding.buttonCheckCode.setEnabled(false);
         this.binding.buttonReleaseCode.setEnabled(true);
         EditText codeText = this.binding.editCodeText.getEditText();
         if (codeText != null) {
            String storedCode = MFApplication.getInstance2().getSettings().getUnlockCode();
            codeText.setText(storedCode == null ? "" : storedCode, TextView.BufferType.EDITABLE);
         }

         this.binding.editCodeText.setEnabled(false);
      } else {
         if (this.binding.editCodeText.getEditText() != null) {
            Button checkButton = this.binding.buttonCheckCode;
            EditText codeText = this.binding.editCodeText.getEditText();
            // Needs at least 8 characters of raw text, whitespace included: 7 characters keep the
            // button disabled and 8 enable it. buttonCheckCodeTapped trims before sending, so the
            // sent code can be shorter than the text that enabled the button.
            checkButton.setEnabled(codeText.getEditableText().length() >= 8);
         } else {
            this.binding.buttonCheckCode.setEnabled(false);
         }

         this.binding.buttonReleaseCode.setEnabled(false);
         this.binding.editCodeText.setEnabled(true);
      }

      // Re-attached on both branches, so later typing keeps driving this method.
      EditText watchedText = this.binding.editCodeText.getEditText();
      if (watchedText != null) {
         watchedText.addTextChangedListener(this);
      }
   }

   public final void buttonCancelTapped(View v) {
      // Result 8 marks a cancel; no remote call is made.
      this.finishWithResult(8);
   }

   public final void buttonCheckCodeTapped(View v) {
      EditText editText = this.binding.editCodeText.getEditText();
      // Leading and trailing whitespace is stripped before the lookup.
      String code = StringsKt.trim(String.valueOf(editText == null ? null : editText.getEditableText())).toString();
      UnlockManager manager = UnlockManager.instance;
      // The listener and step are set before readData, so the manager's reply reaches this
      // activity and finds verificationStep at 1.
      manager.listener = this;
      manager.verificationStep = 1;
      FirebaseSync sync = FirebaseSync.instance;
      sync.readData("fvrc", code, manager);
   }

   public final void buttonReleaseCodeTapped(View v) {
      UnlockManager manager = UnlockManager.instance;
      manager.listener = this;
      String storedCode = MFApplication.getInstance2().getSettings().getUnlockCode();
      if (storedCode != null) {
         // fallbackStep is set before the write so the manager sees it when the reply arrives.
         // Null goes into the uid entry of the stored code's record, with the manager as callback.
         // With no stored code nothing is sent and the screen stays as it is.
         manager.fallbackStep = 1;
         FirebaseSync sync = FirebaseSync.instance;
         sync.writeData("fvrc", storedCode, "uid", null, manager);
      }
   }

   public final void finishWithResult(int resultCode) {
      // No result Intent is attached; the caller gets only the code.
      this.setResult(resultCode, null);
      this.finish();
   }

   @Override
   public void afterTextChanged(Editable editable) {
      // A null editable is ignored; otherwise every edit re-evaluates the buttons.
      if (editable != null) {
         this.updateButtons();
      }
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public void onCodeRejected() {
      // Duration 1 is Toast.LENGTH_LONG. The buttons are refreshed against the manager's new state
      // before the activity closes with result 11.
      Toast.makeText(this.getBaseContext(), this.getString(R.string.unlockMessageCodeReleased), 1).show();
      this.updateButtons();
      this.finishWithResult(11);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      LayoutInflater inflater = this.getLayoutInflater();
      View view = inflater.inflate(R.layout.activity_check_code, null, false);
      int id;
      // Labelled block: each lookup stores its id in id before the null check, so any missing view
      // breaks out to the throw below and is named exactly.
      missingView: {
         id = R.id.button0;
         Button button0 = (Button) ViewBindings.findChildViewById(view, id);
         if (button0 == null) break missingView;
         id = R.id.button1;
         Button button1 = (Button) ViewBindings.findChildViewById(view, id);
         if (button1 == null) break missingView;
         id = R.id.button2;
         Button button2 = (Button) ViewBindings.findChildViewById(view, id);
         if (button2 == null) break missingView;
         id = R.id.button3;
         Button button3 = (Button) ViewBindings.findChildViewById(view, id);
         if (button3 == null) break missingView;
         id = R.id.button4;
         Button button4 = (Button) ViewBindings.findChildViewById(view, id);
         if (button4 == null) break missingView;
         id = R.id.button5;
         Button button5 = (Button) ViewBindings.findChildViewById(view, id);
         if (button5 == null) break missingView;
         id = R.id.button6;
         Button button6 = (Button) ViewBindings.findChildViewById(view, id);
         if (button6 == null) break missingView;
         id = R.id.button7;
         Button button7 = (Button) ViewBindings.findChildViewById(view, id);
         if (button7 == null) break missingView;
         id = R.id.button8;
         Button button8 = (Button) ViewBindings.findChildViewById(view, id);
         if (button8 == null) break missingView;
         id = R.id.button9;
         Button button9 = (Button) ViewBindings.findChildViewById(view, id);
         if (button9 == null) break missingView;
         id = R.id.buttonCancel;
         Button buttonCancel = (Button) ViewBindings.findChildViewById(view, id);
         if (buttonCancel == null) break missingView;
         id = R.id.buttonCheckCode;
         Button buttonCheckCode = (Button) ViewBindings.findChildViewById(view, id);
         if (buttonCheckCode == null) break missingView;
         id = R.id.buttonDel;
         Button buttonDel = (Button) ViewBindings.findChildViewById(view, id);
         if (buttonDel == null) break missingView;
         id = R.id.buttonReleaseCode;
         Button buttonReleaseCode = (Button) ViewBindings.findChildViewById(view, id);
         if (buttonReleaseCode == null) break missingView;
         id = R.id.editCodeText;
         TextInputLayout editCodeText = (TextInputLayout) ViewBindings.findChildViewById(view, id);
         if (editCodeText == null) break missingView;
         id = R.id.labelHeadline;
         TextView labelHeadline = (TextView) ViewBindings.findChildViewById(view, id);
         if (labelHeadline == null) break missingView;
         id = R.id.linearLayout5;
         LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, id);
         if (linearLayout5 == null) break missingView;
         id = R.id.textView5;
         TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
         if (textView5 == null) break missingView;

         // Every view was found; the inflated root becomes both the binding's root and the content
         // view.
         ConstraintLayout root = (ConstraintLayout) view;
         this.binding = new CheckCodeBinding(root, button0, button1, button2, button3, button4, button5, button6,
               button7, button8, button9, buttonCancel, buttonCheckCode, buttonDel, buttonReleaseCode, editCodeText,
               labelHeadline, linearLayout5, textView5);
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

         // Sensor landscape is applied before updateButtons. Afterwards the setting picks sensor
         // landscape or fixed landscape.
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
         this.updateButtons();
         this.setRequestedOrientation(MFApplication.getInstance2().getSettings().getAllowAutoRotation()
               ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
         return;
      }

      // Reached only through a break; getResourceName turns the failed id into its resource name
      // for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   @Override
   public void onPremiumSku(String sku) {
   }

   @Override
   public void onRestore() {
      // Only a toast; neither the buttons nor the result are changed here.
      Toast.makeText(this.getBaseContext(), this.getString(R.string.unlockMessageValidCodeUnlockFailed), 1).show();
   }

   @Override
   public void onResume() {
      super.onResume();
      EditText editText = this.binding.editCodeText.getEditText();
      if (editText != null) {
         // Focus goes to the code field on every resume, not only on first start.
         editText.requestFocus();
      }
   }

   @Override
   public void onStateChanged(UnlockManager.UnlockState state) {
      // Switches on the state's declaration position: ordinal 6 starts claiming the code, ordinal
      // 7 only shows the invalid-code toast, and every other state does nothing.
      switch (state.ordinal()) {
      case 6:
         EditText editText = this.binding.editCodeText.getEditText();
         // The field is read again at callback time, so the text that is claimed is whatever the
         // field holds now.
         String code = StringsKt.trim(String.valueOf(editText == null ? null : editText.getEditableText())).toString();
         UnlockManager manager = UnlockManager.instance;
         manager.listener = this;
         FirebaseSync sync = FirebaseSync.instance;
         FirebaseUser localUser = sync.user;
         // Without a signed-in user nothing is written.
         if (localUser != null) {
            // The date stays 0.0 when there is no pending code; with one, its date is kept, and
            // only a null date is replaced by manager.secondsSince2001().
            double unlockDate = 0.0;
            UnlockManager.UnlockCode pending = manager.pendingCode;
            if (pending != null) {
               Double storedDate = pending.unlockDate;
               unlockDate = storedDate == null ? manager.secondsSince2001() : storedDate;
            }

            String uid = localUser.getUid();
            UnlockManager.UnlockCode unlockCode = new UnlockManager.UnlockCode(code, uid, unlockDate);
            // The new code replaces pendingCode before the writes, and the second write reads its
            // code and date back from it.
            manager.pendingCode = unlockCode;
            manager.fallbackStep = 2;
            FirebaseSync uidSync = FirebaseSync.instance;
            // Only this uid write passes the manager as callback, with fallbackStep 2; the
            // unlockDate write below passes null, so its outcome is never reported.
            uidSync.writeData("fvrc", unlockCode.code, "uid", unlockCode.uid, manager);
            FirebaseSync dateSync = FirebaseSync.instance;
            dateSync.writeData("fvrc", manager.pendingCode.code, "unlockDate", manager.pendingCode.unlockDate, null);
         }
         break;
      case 7:
         Toast.makeText(this.getBaseContext(), this.getString(R.string.unlockMessageInvalidCode), 1).show();
      }
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }

   @Override
   public void onUnlockCleared() {
      // Shows a toast, refreshes the buttons, records the stored code as a Firebase Analytics user
      // property, then closes with result 10.
      Toast.makeText(this.getBaseContext(), this.getString(R.string.unlockMessageValidCodeUnlocked), 1).show();
      this.updateButtons();
      String storedCode = MFApplication.getInstance2().getSettings().getUnlockCode();
      AnalyticsHolder analytics = MFApplication.getInstance2().getAnalytics();
      // Throws NullPointerException when no code is stored, before the analytics call and before
      // the activity finishes.
      Objects.requireNonNull(storedCode);
      FirebaseAnalytics firebaseAnalytics = analytics.firebaseAnalytics;
      firebaseAnalytics.setUserProperty("didUnlock", storedCode);
      this.finishWithResult(10);
   }
}
