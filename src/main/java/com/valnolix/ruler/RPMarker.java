/*
 * Holds one length in centimetres, shows it formatted for the current ruler mode in its left or
 * right label, and copies it into the shared LengthFormatter as the left or right marker value.
 * Label lookups go through findViewCached, which setMarkerTextView can fill in advance. Which
 * label a marker has therefore decides which shared value it updates.
 */
package com.valnolix.ruler;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.measure.LengthFormatter;

import com.valnolix.messflex.applicationLayer.MFApplication;
import com.valnolix.winkelmesser.R;

import java.util.HashMap;

public final class RPMarker extends ConstraintLayout
{
    private float physicalValueCM;
    public HashMap viewCache;
    public MarkerLabelFragment markerLabelFragment;
    
    public RPMarker(final Context context, final AttributeSet set) {
        super(context, set, 0);
    }
    
    public final void setPhysicalValueCM(final float physicalValueCM) {
        this.physicalValueCM = physicalValueCM;
        final LengthFormatter rulerState = LengthFormatter.shared;
        final String formatted = rulerState.formatLength(this.physicalValueCM, MFApplication.getInstance2().getSettings().rulerMode());
        // A marker may have either label, both or none; each label that is present gets the same
        // text and sets its own shared value.
        if (this.findViewCached(R.id.markerLeftTextView) != null) {
            final TextView markerLeftTextView = (TextView)this.findViewCached(R.id.markerLeftTextView);
            markerLeftTextView.setText(formatted);
            LengthFormatter.shared.leftMarkerCM = this.physicalValueCM;
        }
        if (this.findViewCached(R.id.markerRightTextView) != null) {
            final TextView markerRightTextView = (TextView)this.findViewCached(R.id.markerRightTextView);
            markerRightTextView.setText(formatted);
            LengthFormatter.shared.rightMarkerCM = this.physicalValueCM;
        }
    }
    
    /**
     * Makes tv, which may sit outside this marker, the label that setPhysicalValueCM writes.
     */
    public final void setMarkerTextView(final TextView tv) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Keyed by the view's id, so the label counts only if its id is one of the two that
        // setPhysicalValueCM looks up.
        this.viewCache.put(tv.getId(), tv);
    }

    public final float getPhysicalValueCM() {
        return this.physicalValueCM;
    }
    
    public View findViewCached(final int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View value;
        // A failed lookup is stored as null, but get then returns null again, so a missing view is
        // searched for on every call.
        if ((value = (View)this.viewCache.get(i)) == null) {
            value = this.findViewById(i);
            this.viewCache.put(i, value);
        }
        return value;
    }
    
    public final boolean isTouchInside(final MotionEvent motionEvent) {
        // Uses the marker's position within its parent, so the event's coordinates must be in the
        // parent's space.
        return new RectF(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight()).contains(motionEvent.getX(), motionEvent.getY());
    }
}
