/*
 * A floating measurement label card that keeps a weak link to its point, shows the delete button
 * only while that point is set, and positions itself between two screen points. It centres and
 * rotates itself along the segment, or can be moved by its top-left corner.
 */
package com.valnolix.ar_measure

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import measure.ARLabelKind
import measure.ARPoint
import java.lang.ref.WeakReference

class ARLabelCard(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    /**
     * A weak reference means the card does not keep the point alive, so the getter can return null
     * later.
     */
    private var pointReference: WeakReference<ARPoint>? = null
    var weakReferencePoint: ARPoint?
        get() = pointReference?.get()
        set(value) {
            pointReference = WeakReference(value)
            buttonDelete?.visibility = if (value != null) View.VISIBLE else View.GONE
        }
    var deleteType: ARLabelKind = ARLabelKind.Point
    var mainLabel: TextView? = null
    var buttonDelete: View? = null
    fun alignBetween(start: PointF, end: PointF, angleModifier: Float) {
        val midpoint = PointF(
            start.x + (end.x - start.x) / 2,
            start.y + (end.y - start.y) / 2
        )
        val angle = Math.toDegrees(
            Math.atan2(
                (end.y - start.y).toDouble(),
                (end.x - start.x).toDouble()
            )
        ).toFloat() + angleModifier
        // Pivot and offset both use half the size so the card's centre sits on the midpoint, e.g.
        // start (0,0), end (100,0), width 40 gives x = 30.
        pivotX = width / 2f
        pivotY = height / 2f
        x = midpoint.x - width / 2f
        y = midpoint.y - height / 2f
        // Flip by 180 degrees so the card never appears upside down
        rotation = if (angle in -1000f..-90f || angle in 90f..1000f) {
            // Example: an angle of 135 becomes -45.
            angle - 180f
        } else {
            angle
        }
    }
    fun moveTo(point: PointF) {
        // Unlike alignBetween, this places the top-left corner, not the centre.
        x = point.x
        y = point.y
    }
    fun removeFromParent() {
        (parent as? ViewGroup)?.removeView(this)
    }
    fun setMainLabelHidden(hidden: Boolean) {
        mainLabel?.visibility = if (hidden) View.GONE else View.VISIBLE
    }
}
