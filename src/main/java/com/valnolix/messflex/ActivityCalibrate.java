/*
 * Shows the camera preview in one container. A second container holds either the correction menu
 * or the delta calibration, and fragment callbacks swap between them. Camera permission is checked
 * on create and the preview is added only once it is granted, while the menu appears either way.
 * The result code tells the caller whether a correction changed; ActivityMain reloads its
 * calibration on 12.
 */
package com.valnolix.messflex;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.winkelmesser.R;

import app.billing.SettingsStore;
import app.calibration.ui.CameraFragment;
import app.calibration.ui.CorrectionMenuFragment;
import app.calibration.ui.DeltaCalibrationFragment;
import app.measure.ThemeColors;
import app.ui.CameraPermissions;
import util.AppUtils;

/**
 * Calibration screen: the correction menu and the delta calibration, over the camera preview when
 * the camera may be used. Finishes with 12 once a correction changed, 13 when cancelled.
 */
public final class ActivityCalibrate extends AppCompatActivity
        implements CorrectionMenuFragment.CorrectionMenuCallback, DeltaCalibrationFragment.DeltaCalibrationCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the inflated views pick it up.
        setTheme(ThemeColors.shared.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate);

        AppUtils.hideSystemUi(this);
        // Uses the same orientation rule as the main screen: sensor landscape only when
        // auto-rotation is allowed.
        setRequestedOrientation(MFApplication.getInstance2().getSettings().getAllowAutoRotation()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The grant of the first listed permission decides whether the preview is shown now;
        // otherwise the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, CameraPermissions.cameraPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
            showCamera();
        } else {
            requestPermissions(CameraPermissions.cameraPermissions, 100);
        }
        showMenu();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not compared. A grant of the first permission is enough to add the
        // preview, and a denial leaves the screen with the menu only.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showCamera();
        }
    }

    private void showCamera() {
        getSupportFragmentManager().beginTransaction().replace(R.id.cameraContainer, new CameraFragment()).commit();
    }

    public void showMenu() {
        CorrectionMenuFragment menu = new CorrectionMenuFragment();
        // The listener is set on the new instance before it is added, so the menu's callbacks come
        // back to this activity.
        menu.listener = this;
        getSupportFragmentManager().beginTransaction().replace(R.id.calibrationFragmentContainer, menu).commit();
    }

    @Override
    public void onDeltaCalibrationRequested(Fragment fragment) {
        // It replaces the menu in the same container, so only one of the two fragments is shown at
        // a time.
        DeltaCalibrationFragment calibration = new DeltaCalibrationFragment();
        calibration.callback = this;
        getSupportFragmentManager().beginTransaction().replace(R.id.calibrationFragmentContainer, calibration).commit();
    }

    /** Cancel in the delta calibration goes back to the menu; cancel in the menu closes the screen. */
    @Override
    public void onCancel(Fragment fragment) {
        if (fragment instanceof DeltaCalibrationFragment) {
            showMenu();
        } else {
            setResult(13);
            finish();
        }
    }

    /** C1 to C4 clear the correction of the quarter at 0, 90, 180 or 270 degrees. */
    @Override
    public void onMenuItemSelected(int index, Fragment fragment) {
        SettingsStore settings = MFApplication.getInstance2().getSettings();
        switch (index) {
            case 0:
                settings.setCalibrationVertical000(0f);
                break;
            case 1:
                settings.setCalibrationVertical090(0f);
                break;
            case 2:
                settings.setCalibrationVertical180(0f);
                break;
            default:
                settings.setCalibrationVertical270(0f);
                break;
        }
        // The screen stays open after a quarter is cleared; setResult only records 12 for when the
        // screen finishes.
        setResult(12);
    }

    @Override
    public void onAngleSelected(float angle, Fragment fragment) {
        // The selected angle itself is not used here; 12 only tells the caller to reload its
        // stored corrections.
        setResult(12);
        finish();
    }
}
