/*
 * Shows a full-screen legal screen whose version label lists the build number, a release tag, the
 * app name and this installation's id, then closes with a result code chosen by the tapped button.
 * onCreate inflates the layout, hides the system bars and fills the label. The three button
 * handlers all go through finishWithResult, so the caller can tell which button ended the screen
 * only from the code it gets back.
 */
package com.valnolix.messflex;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.TextView;

import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.winkelmesser.R;

import androidx.appcompat.app.AppCompatActivity;

import util.AppUtils;

import java.util.HashMap;

public final class ActivityLegal extends AppCompatActivity {
  public HashMap viewCache;

  @Override
  @SuppressLint("SetTextI18n")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_legal);
    String appBuildNumber = "70";
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // On API 30 and later, lets the layout draw under the system bars, then hides the status and
      // navigation bars; a swipe brings them back only for a moment.
      this.getWindow().setDecorFitsSystemWindows(false);
      final Window window = this.getWindow();
      final WindowInsetsController windowInsetsController = window.getInsetsController();
      if (windowInsetsController != null) {
        windowInsetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
        windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
      }
    }
    else {
      // Older releases get the same immersive effect through the legacy visibility flags.
      this.getWindow().getDecorView().setSystemUiVisibility(AppUtils.IMMERSIVE_SYSTEM_UI_FLAGS);
    }
    final MFApplication application = MFApplication.getInstance2();
    final int installationId = application.getSettings().getInstallationId();
    // Looks the label up once and keeps it in the view cache
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View labelView = (View)this.viewCache.get(R.id.labelVersion);
    if (labelView == null) {
      labelView = this.findViewById(R.id.labelVersion);
      this.viewCache.put(R.id.labelVersion, labelView);
    }
    final TextView labelVersion = (TextView)labelView;
    labelVersion.setText("com.example.winkelmesser | " + appBuildNumber + " \n" + "release" + " | " + "winkelmesser" + " | " + installationId);
  }
  
  public final void finishWithResult(final int resultCode) {
    // No data intent is attached, so the result code alone tells the caller what happened.
    this.setResult(resultCode, null);
    this.finish();
  }
  
  public final void buttonBackTapped(final View view) {
    this.finishWithResult(14);
  }
  
  public final void eulaPolicy(final View view) {
    this.finishWithResult(16);
  }
  
  public final void help(final View view) {
    this.finishWithResult(17);
  }
}
