/*
 * Shows an angle gauge built from views in the host screen's binding, with marker images in this
 * frame placed around the angle disc in 1D mode or on a flat grid in 2D mode. initialize must run
 * first: it stores the binding, sizes the discs from the screen, and creates the reference or 2D
 * marker that updateAngle later moves. updateAngle measures the deviation from a reference angle
 * (the selected item, the nearest 45° step in 1D, or the origin in 2D). When the reading has moved
 * enough, it also refreshes the disc, the texts and the markers, and it sets the shared
 * ToneGenerator fields from that deviation. selectAngle changes the selection: it dims the old
 * marker, highlights the new one and tells the listener.
 */
package com.valnolix.messflex.instruments;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import android.app.Activity;

import app.ui.ToneGenerator;

import com.valnolix.winkelmesser.R;

import databinding.ActivityMainBinding;

import app.billing.AngleItem;

import steps.CalibrationStepUtils;

import java.util.ArrayList;
import java.util.List;

public class MFInstrumentView extends FrameLayout {
    /**
     * Receives the new selection, which may be null, and this view from selectAngle, even when the
     * same item is selected again.
     */
    public interface SelectionListener {
        void onSelectionChanged(AngleItem selectedAngle, MFInstrumentView instrumentView);
    }

    /**
     * May stay null, in which case selectAngle skips the callback.
     */
    public SelectionListener delegate;
    /**
     * findMarker matches this by identity against marker angles; setSelectedAngle changes it
     * without touching marker alpha or the listener, unlike selectAngle.
     */
    public AngleItem selectedAngle;

    /**
     * MODE_1D places markers around angleDisc using only x; MODE_2D places them on a plane using x
     * and y.
     */
    public static enum Mode {
        MODE_1D,
        MODE_2D
    }
    public Mode mainMode = Mode.MODE_1D;

    /**
     * Positioned by its centre, so centerOn needs a measured width and height; before layout both
     * are 0 and the top-left corner lands on the point.
     */
    public static final class MarkerView extends AppCompatImageView {
        public AngleItem angle;
        public PointF origin = new PointF(0f, 0f);
        public MarkerView(Context context){
            super(context);
        }
        public void centerOn(PointF pos) {
            setX(pos.x - getWidth() / 2f);
            setY(pos.y - getHeight() / 2f);
        }
    }

    public float baselineAngle;
    /**
     * Values last applied to angleDisc and deviationDisc, so updateAngle can skip changes below
     * 0.015 and 0.2.
     */
    public float lastRotation;
    public float lastIndicatorRotation;

    /**
     * Last 2D reading shown; updateAngle returns early while both axes stay within 0.01 of it.
     */
    public float last2DX;
    public float last2DY;

    public String displayText;

    /**
     * Latest 1D reading; getReferenceAngle rounds its x to the nearest 45° when nothing is
     * selected, so updateAngle sets it before asking for the reference.
     */
    public PointF currentAngle = new PointF(0f, 0f);

    /**
     * Exponential moving average of the 1D deviation, with smoothing as the weight of each new
     * sample: with 0.08, a steady deviation of 5 starting from 0 gives 0.4 after one update.
     */
    public float smoothedOffset;
    public float smoothing = 0.08f;

    /**
     * Reading minus reference: in 1D only x is set, wrapped into -180..180, and in 2D both axes
     * are set. The tone code at the end of updateAngle reads it in both modes.
     */
    public PointF deviation = new PointF(0f, 0f);

    /**
     * referenceMarker exists only after initialize in 1D and mode2DMarker only after initialize in
     * 2D; neither is held in markers.
     */
    public MarkerView mode2DMarker, referenceMarker;
    /**
     * Null until initialize or setHostActivityBinding runs; createMarker, positionMarker and
     * updateAngle read views through it, and onLayout does so only when markers is non-empty.
     */
    public ActivityMainBinding binding;

    /**
     * Markers for stored items, filled by addMarker and emptied by removeMarker; only these are
     * hit-tested, found and re-centred.
     */
    public List<MarkerView> markers = new ArrayList<>();

    /**
     * Read once from resources; updateAngle puts it before the snapped reference angle in
     * referenceText when nothing is selected.
     */
    public final String cardinalLabel;

    public MFInstrumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardinalLabel = getContext().getString(R.string.labelCardinalAngle);
    }

    /**
     * markerType is first mapped through CalibrationStepUtils.ordinal. Kinds 0 to 3 choose the
     * drawable and the square size. The marker becomes a child view but is not put into markers,
     * so only markers added by addMarker are moved by updateAngle and onLayout.
     */
    public final MarkerView createMarker(AngleItem anAngle, int markerType) {
        MarkerView newMarker = new MarkerView(getContext());
        newMarker.angle = anAngle;
        switch (CalibrationStepUtils.ordinal(markerType)) {
            case 0: {
                newMarker.setImageDrawable(getResources().getDrawable(R.drawable.ic_levellevelstoredangle, null));
                break;
            }
            case 1: {
                newMarker.setImageDrawable(getResources().getDrawable(R.drawable.ic_storedflatanglemarker, null));
                break;
            }
            case 2: {
                newMarker.setImageDrawable(getResources().getDrawable(R.drawable.ic_precisionmarker, null));
                break;
            }
            case 3: {
                newMarker.setImageDrawable(getResources().getDrawable(R.drawable.ic_flat2dcrossmarker, null));
                break;
            }
        };
        newMarker.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        int markerWidth = 0;
        switch (CalibrationStepUtils.ordinal(markerType)) {
            case 0:
            case 2: {
                // These kinds scale with the angle disc width, so initialize must have set it: a
                // width of 270 px gives 90 px markers.
                markerWidth = (int)(getHostActivityBinding().angleDisc.getDiscWidth() / 3);
                break;
            }
            case 1: {
                markerWidth = 100;
                break;
            }
            case 3: {
                // 384 dp converted to pixels, e.g. 1152 px at density 3. A kind outside 0 to 3
                // keeps width 0 and gets no drawable.
                markerWidth = (int)(384 * getContext().getResources().getDisplayMetrics().density);
                break;
            }
        };

        FrameLayout.LayoutParams markerRayout = new FrameLayout.LayoutParams(markerWidth, markerWidth);
        newMarker.setAlpha(0.5f);
        // positionMarker reads the angle set above; the marker has no measured size yet, so
        // centerOn uses 0 for it, and onLayout later re-centres those held in markers.
        positionMarker(newMarker, 0.f);
        addView(newMarker, markerRayout);
        return newMarker;
    }

    /**
     * Linear search by reference equality; returns null for items without a stored marker,
     * including the reference and 2D markers.
     */
    public final MarkerView findMarker(AngleItem item) {
        for (MarkerView marker : markers) {
            if (marker.angle == item) {
                return marker;
            }
        }
        return null;
    }

    /**
     * getHitRect gives bounds in this view's coordinates, so the event point is shifted by this
     * view's left and top first. When markers overlap, the last one in the list wins, and a touch
     * on no marker selects null.
     */
    public final void selectMarkerAt(MotionEvent mapPos) {
        AngleItem theAngle = null;
        for (MarkerView marker : markers) {
            Rect bounds = new Rect();
            marker.getHitRect(bounds);
            if (bounds.contains((int)mapPos.getX() - getLeft(), (int)mapPos.getY() - getTop())) {
                theAngle = marker.angle;
            }
        }
        selectAngle(theAngle);
    }

    /**
     * In 1D, the marker sits on a circle of radius (disc radius - distance) around the disc
     * centre. With disc rotation 0 and x 0, rotation is -180, which gives sin 0 and cos -1, so the
     * marker is directly above the centre and setRotation(0) keeps it upright.
     */
    public final void positionMarker(MarkerView marker, float distance) {
        if (mainMode == MFInstrumentView.Mode.MODE_1D) {
            float rotation = -(getHostActivityBinding().angleDisc.getRotation()) - 180 - marker.angle.value.x;
            float onedWidth = getHostActivityBinding().angleDisc.getRadius() - distance;

            final PointF offset = getHostActivityBinding().angleDisc.getCenter();
            final float newX = offset.x + onedWidth * (float)Math.sin(rotation / 180f * (float) Math.PI);
            final float newY = offset.y + onedWidth * (float)Math.cos(rotation / 180f * (float) Math.PI);
            marker.centerOn(new PointF(newX, newY));
            marker.setRotation(-180 - rotation);
        } else {
            // One unit of x or y moves the marker a twentieth of the larger side from the view
            // centre: 2° on a 1000 px tall view is 100 px.
            float multiplier = Math.max(getHeight(), getWidth()) / 20f;
            PointF origin = new PointF(getWidth() / 2f, getHeight() / 2f);
            float newX = origin.x + marker.angle.value.x * multiplier;
            float newY = origin.y + marker.angle.value.y * multiplier;
            marker.centerOn(new PointF(newX, newY));
        }
    }

    /**
     * Clears the selection first when it is this item, so the listener hears null before the
     * marker is removed.
     */
    public final void removeMarker(AngleItem item) {
        if (getSelectedAngle() == item) {
            selectAngle(null);
        }
        MarkerView foundMarker = findMarker(item);
        if (foundMarker != null) {
            foundMarker.angle = null;
            removeView(foundMarker);
            markers.remove(foundMarker);
        }
    }

    public final void addMarker(AngleItem item) {
        // A null item is ignored. 1D stored angles use type 1 and 2D stored angles use type 2,
        // both before the ordinal mapping.
        if (item != null) {
            int markerType = 0;
            switch (getMainMode()) {
                case MODE_1D: {
                    markerType = 1;
                    break;
                }
                case MODE_2D: {
                    markerType = 2;
                    break;
                }
            }

            // createMarker already adds the child view; putting it in markers makes it
            // hit-testable and re-centred on layout.
            MarkerView newMarker = createMarker(item, markerType);
            markers.add(newMarker);
        }
    }

    /**
     * Fades the old marker back to 0.5 and stops its animation, then shows the new one at full
     * alpha. Items with no stored marker only change the field. The listener, when set, is called
     * on each call, including for null.
     */
    public final void selectAngle(AngleItem item) {
        if (selectedAngle != null) {
            ImageView activeMarker = findMarker(getSelectedAngle());
            if (activeMarker != null) {
                activeMarker.clearAnimation();
                activeMarker.setAlpha(0.5f);
            }
        }

        selectedAngle = item;
        if (selectedAngle != null) {
            ImageView marker = findMarker(selectedAngle);
            if (marker != null) {
                marker.setAlpha(1.f);
            }
        }
        if (delegate != null) {
            delegate.onSelectionChanged(item, this);
        }
    }

    /**
     * For readings in degrees, 999 lies far beyond the thresholds, so the next updateAngle passes
     * the 0.015 and 0.2 checks in 1D and the 0.01 check in 2D.
     */
    public final void resetValues() {
        baselineAngle = 999f;
        lastRotation = 999f;
        lastIndicatorRotation = 999f;

        last2DX = 999f;
        last2DY = 999f;
    }

    /**
     * Must run before markers are added or angles fed in. In 1D the smaller screen side sizes the
     * discs: a 1080 px side gives angle and tilt disc widths of 270. The deviation disc then gets
     * inset 285 (just past the angle disc) and width 135, and the delta indicator matches it.
     */
    public final void initialize(Activity hostActivity, ActivityMainBinding mainBinding, Mode _mainMode, SelectionListener delegate) {
        setHostActivityBinding(mainBinding);
        mainMode = _mainMode;
        this.delegate = delegate;

        Size screenSize;
        // API 30 and later read the current window bounds; older versions read the display's real
        // size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = hostActivity.getWindowManager().getCurrentWindowMetrics();
            screenSize = new Size(windowMetrics.getBounds().width(), windowMetrics.getBounds().height());
        } else {
            Point temp = new Point();
            hostActivity.getWindowManager().getDefaultDisplay().getRealSize(temp);
            screenSize = new Size(temp.x, temp.y);
        }

        float dimension = Math.min(screenSize.getWidth(), screenSize.getHeight());
        MarkerView calledMarker = null;
        switch (mainMode) {
            case MODE_1D: {
                getHostActivityBinding().angleDisc.setDiscInset(15);
                getHostActivityBinding().angleDisc.setDiscWidth(dimension * 0.25f);

                getHostActivityBinding().deviationDisc.setDiscInset(getHostActivityBinding().angleDisc.getDiscInset() + getHostActivityBinding().angleDisc.getDiscWidth());
                getHostActivityBinding().deviationDisc.setDiscWidth(dimension * 0.25f * 0.5f);

                getHostActivityBinding().deltaIndicator.setInset(getHostActivityBinding().deviationDisc.getDiscInset());
                getHostActivityBinding().deltaIndicator.setDiscWidth(getHostActivityBinding().deviationDisc.getDiscWidth());

                getHostActivityBinding().tiltView.setDiscInset(15);
                getHostActivityBinding().tiltView.setDiscWidth(dimension * 0.25f);

                // Starts at 0; updateAngle overwrites its x with the reference angle before
                // placing it.
                referenceMarker = createMarker(new AngleItem(false, "precisionMarker", new PointF()), 3);
                calledMarker = referenceMarker;
                break;
            }
            case MODE_2D: {
                // updateAngle replaces this marker's value with each new 2D reading.
                mode2DMarker = createMarker(new AngleItem(true, "current2DMarker", new PointF()), 4);
                calledMarker = mode2DMarker;
                break;
            }
            default: return;
        };
        // The reference and 2D markers are fully opaque, unlike the 0.5 that createMarker gives
        // stored markers.
        calledMarker.setAlpha(1.f);
    }

    /**
     * In 1D with no selection it snaps to the nearest 45° step: 50° gives 45 and 70° gives 90.
     * With a selection it returns the item's own PointF object.
     */
    private PointF getReferenceAngle() {
        if (mainMode == Mode.MODE_1D) {
            if (getAngleIsSelected()) {
                return selectedAngle.value;
            } else {
                float roundedAngle = Math.round(currentAngle.x / 45.f) * 45.0f;
                return new PointF(roundedAngle, 0f);
            }
        } else if (mainMode == Mode.MODE_2D && getAngleIsSelected()) {
            return selectedAngle.value;
        }
        return new PointF(0f, 0f); // for 2D, return the origin if no angle selected
    }

    private boolean getAngleIsSelected() {
        return getSelectedAngle() != null;
    }

    public final void updateAngle(PointF angle, boolean isStable) {
        if (mainMode == Mode.MODE_1D) {
            currentAngle = angle;

            // Wrapping keeps the deviation in -180..180: with a selected item at 10° and a reading
            // of 350°, 340 becomes -20.
            float tempX = angle.x - getReferenceAngle().x;
            if (tempX < -180) {
                tempX += 360;
            } else if (tempX > 180) {
                tempX -= 360;
            }
            deviation = new PointF(tempX, 0f);

            // Disc, markers and texts refresh only after x moved more than 0.015; the smoothing
            // and indicator code below runs on each 1D call.
            if (Math.abs(angle.x - lastRotation) > 0.015f) {
                lastRotation = angle.x;
                getHostActivityBinding().angleDisc.setRotation(-angle.x);

                if (mainMode == Mode.MODE_1D) {
                    // Stored markers sit a quarter disc width in from the radius, and the
                    // reference marker a full disc width in.
                    for (MarkerView marker : markers) {
                        positionMarker(marker, getHostActivityBinding().angleDisc.getDiscWidth() / 4);
                    }

                    if (referenceMarker != null) {
                        if (getAngleIsSelected()) {
                            // The reference marker's own value is changed so positionMarker places
                            // it at the reference angle.
                            referenceMarker.angle.value.x = selectedAngle.value.x;
                        } else {
                            referenceMarker.angle.value.x = getReferenceAngle().x;
                        }
                        positionMarker(referenceMarker, getHostActivityBinding().angleDisc.getDiscWidth());
                    }
                }

                displayText = String.format("%.1f°", angle.x);
                if (!getHostActivityBinding().angleText.getText().equals(displayText)) {
                    getHostActivityBinding().angleText.setText(displayText);
                }
                // Stable readings are fully opaque, others are shown at 0.6.
                getHostActivityBinding().angleText.setAlpha(isStable ? 1.0f : (isStable ? 1.0f : 0.6f));

                // Shows the selected item's name, or cardinalLabel followed by the snapped angle
                // such as " 45°".
                displayText = getAngleIsSelected() ? selectedAngle.name : cardinalLabel + String.format(" %2.0f°", getReferenceAngle().x);
                if (!getHostActivityBinding().referenceText.getText().equals(displayText)) {
                    getHostActivityBinding().referenceText.setText(displayText);
                }

                // slope of the deviation in percent
                float deviationFloat = (float) Math.tan((float) Math.IEEEremainder(deviation.x, 90.0f) / 180f * (float) Math.PI) * 100;
                // The deviation is folded into -45..45 by IEEEremainder before the tangent: 5°
                // gives about 8.7 %, and 100° folds to 10°, about 17.6 %.
                displayText = String.format("%2.1f° (%.1f ", deviation.x, deviationFloat) + "%)";
                if (!getHostActivityBinding().deviationText.getText().equals(displayText)) {
                    getHostActivityBinding().deviationText.setText(displayText);
                }
            }

            smoothedOffset = smoothing * tempX + (1.0f - smoothing) * smoothedOffset;
            // With reading 47, reference 45 and smoothed offset 0.16, the deviation disc turns to
            // -47 + 45 - 1.6 = -3.6.
            final float rotationAngle = -angle.x + getReferenceAngle().x - smoothedOffset * 10.0f;
            if (Math.abs(rotationAngle - lastIndicatorRotation) > 0.2f) {
                // The delta indicator is hidden under 7° of deviation, and the deviation disc
                // fades linearly: 4° gives alpha 0.6, 10° or more gives 0.
                float deviationPositive = Math.abs(deviation.x);
                getHostActivityBinding().deltaIndicator.setVisibility((deviationPositive < 7f) ? View.INVISIBLE : View.VISIBLE);
                getHostActivityBinding().deviationDisc.setRotation(rotationAngle);
                lastIndicatorRotation = rotationAngle;
                float alpha = Math.max(1f - Math.abs(deviation.x) / 10f, 0f);
                getHostActivityBinding().deviationDisc.setAlpha(alpha);
                getHostActivityBinding().deltaIndicator.setDeltaAngle(-deviation.x);
            }
        } else if (mainMode == Mode.MODE_2D) {
            if ((Math.abs(angle.x - last2DX) < 0.01f) && (Math.abs(angle.y - last2DY) < 0.01f)) {
                return;
            }
            last2DX = angle.x;
            last2DY = angle.y;

            // The 2D marker now holds the caller's PointF object, so positionMarker below reads
            // the new x and y.
            mode2DMarker.angle.value = angle;
            getHostActivityBinding().angleXText.setText(String.format("%.1f°", angle.x));
            getHostActivityBinding().angleYText.setText(String.format("%.1f°", angle.y));

            float alpha;
            if (getAngleIsSelected()) {
                PointF mainAngle = selectedAngle.value;
                deviation = new PointF(angle.x - mainAngle.x, angle.y - mainAngle.y);
                getHostActivityBinding().deltaPanel.setVisibility(View.VISIBLE);
                getHostActivityBinding().deltaXText.setText(String.format("%.1f°", deviation.x));
                getHostActivityBinding().deltaYText.setText(String.format("%.1f°", deviation.y));
            } else {
                // Without a selection the deviation is measured from the origin, matching
                // getReferenceAngle in 2D.
                deviation = angle;
                getHostActivityBinding().deltaPanel.setVisibility(View.GONE);
            }
            alpha = isStable ? 1f : (isStable ? 1f : 0.6f);
            getHostActivityBinding().angleXText.setAlpha(alpha);
            getHostActivityBinding().angleYText.setAlpha(getHostActivityBinding().angleXText.getAlpha());
            getHostActivityBinding().deltaXText.setAlpha(alpha);
            getHostActivityBinding().deltaYText.setAlpha(alpha);

            positionMarker(mode2DMarker, 0.0f);
        }

        // feed the tone generator while the deviation is small
        float dist = (float) Math.sqrt(Math.pow(deviation.y, 2.0) + (float) Math.pow(deviation.x, 2.0));
        // Within 10°, level falls from 1 to 0 and frequency drops 10 per degree from 1500. For
        // example, dist 3 gives level 0.7, fade 0.3 and frequency 1470. The tone is steady inside 1°.
        // Beyond 10° only peakLevel is zeroed and the other fields keep their last values.
        if (dist < 10) {
            // In 1D deviation.y is 0, so dist is the absolute x deviation.
            float level = 1 - dist / 10f;
            float fadeFactor = dist / 10f;
            float eventTone = 1500 - dist / 1f * 10f;
            boolean muted = dist < 1;
            // These are static fields, so any instance of this view writes the same tone state.
            ToneGenerator.frequency = eventTone;
            ToneGenerator.peakLevel = level;
            ToneGenerator.fadeFactor = fadeFactor;
            ToneGenerator.continuous = muted;
        } else {
            ToneGenerator.peakLevel = 0f;
        }
    }

    /**
     * Re-centres stored markers once layout has given them a size; the reference and 2D markers
     * are not in markers and wait for updateAngle.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (MarkerView marker : markers) {
            positionMarker(marker, getHostActivityBinding().angleDisc.getDiscWidth() / 4);
        }
    }

    public final SelectionListener getDelegate() {
        return this.delegate;
    }

    public final void setDelegate(SelectionListener delegate) {
        this.delegate = delegate;
    }

    public final AngleItem getSelectedAngle() {
        return this.selectedAngle;
    }

    public final void setSelectedAngle(AngleItem selectedAngle) {
        this.selectedAngle = selectedAngle;
    }

    public final ActivityMainBinding getHostActivityBinding() {
        return this.binding;
    }

    public final void setHostActivityBinding(ActivityMainBinding binding) {
        this.binding = binding;
    }

    public final Mode getMainMode() {
        return this.mainMode;
    }

    /**
     * Only switches the branch used by positionMarker and updateAngle; discs and markers made by
     * initialize stay as they are.
     */
    public final void setMainMode(Mode mainMode) {
        this.mainMode = mainMode;
    }
}
