/*
 * Starts the main activity on a landscape 800 by 480 dp screen with native graphics and feeds it a
 * steady accelerometer reading for 60 frames. It then prints every visible, non-empty text and
 * renders the whole window to a PNG. Nothing is asserted, so the output exists only to be looked
 * at. Both sensors are registered with the shadow sensor manager before the activity is built, so
 * they are already present while it sets up.
 */
package com.valnolix.messflex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way the host does: the application, then the launcher activity, fed with
 * sensor values for a few frames. Prints the texts on screen and writes target/screens/main.png.
 * Run with: mvn -B test -Dtest=MainScreenRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainScreenRun {

    @Test
    public void run() throws Exception {
        // Frames come only as the clock is advanced, as on a device, not all at once.
        ShadowChoreographer.setPaused(true);
        // Each sensor is a shadow instance, and only sensors added here are known to the manager.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // 60 events, each followed by 17 ms on the main looper, make about one second at roughly
        // 60 frames per second, so the paused choreographer releases one frame per step.
        for (int frame = 0; frame < 60; frame++) {
            // Held upright, turned about 30 degrees.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{8.5f, 4.9f, 0.3f}).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
        // The walk starts at the binding root, so only the activity's own layout is printed and
        // the window decor is skipped.
        print(activity.binding.root);
        // The PNG is drawn from the decor view instead, so it covers the full window at the size
        // set by the qualifiers.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and any earlier image is
        // overwritten.
        File file = new File("target/screens/main.png");
        // The folder may not exist on a fresh build, and the return value is ignored because it is
        // false when the folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }

    /**
     * A depth-first walk, so texts print in view-tree order. isShown is false if the view or any
     * ancestor is not visible, which leaves out text inside hidden containers, and empty texts are
     * skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
