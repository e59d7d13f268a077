/*
 * Shows each `AngleItem` of an `AngleList` as a row in a RecyclerView, and forwards row and button
 * taps to an `OnAngleActionListener`. Each row's views are found once by tag when the holder is
 * created, and kept in nullable fields. Binding then fills the text, icon and selection
 * background, and attaches new click listeners bound to that position's item.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.billing.AngleItem
import app.billing.AngleList
import com.valnolix.winkelmesser.R

class AngleListAdapter(
        @JvmField val angleList: AngleList,
        @JvmField val listener: OnAngleActionListener,
        @JvmField val context: Context
) : RecyclerView.Adapter<AngleListAdapter.AngleViewHolder>() {

    interface OnAngleActionListener {
        fun onAngleLongClick(angle: AngleItem)
        fun onAngleClick(angle: AngleItem)
    }

    class AngleViewHolder(@JvmField val layout: ConstraintLayout): RecyclerView.ViewHolder(layout) {
        /**
         * Null if the inflated layout has no view with the matching tag; binding then skips that
         * view.
         */
        @JvmField var textMain: TextView? = null
        @JvmField var textSub: TextView? = null
        @JvmField var imageView: ImageView? = null
        @JvmField var button: ImageButton? = null
    }

    override fun getItemCount(): Int {
        val angleList = this.angleList
        // The row count comes directly from the live item list, so it stays consistent with
        // `onBindViewHolder` only while callers notify the adapter of list changes.
        return angleList.items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AngleViewHolder {
        val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.mainangletablecellview, parent, false) as ConstraintLayout
        return AngleViewHolder(layout).apply {
            textMain = layout.findViewWithTag("textMain")
            textSub = layout.findViewWithTag("textSub")
            imageView = layout.findViewWithTag("imageView")
            button = layout.findViewWithTag("button")
        }
    }

    override fun onBindViewHolder(holder: AngleViewHolder, position: Int) {
        val angle = angleList.items[position]
        // Each value is formatted to one decimal with a degree sign, and y is added only when
        // `hasSecond` is set. For example, x = 12.34 and y = 5 give "12.3°/ 5.0°".
        holder.textMain?.text = angle.let {
            if (it.hasSecond) {
                "${"%.1f\u00b0".format(it.value.x)}/ ${"%.1f\u00b0".format(it.value.y)}"
            } else {
                "${"%.1f\u00b0".format(it.value.x)}"
            }
        }
        holder.textSub?.apply {
            text = angle.name
        }
        holder.imageView?.apply {
            setImageResource(R.drawable.ic_angle)
        }

        holder.layout.apply {
            // Highlight the selected angle
            background = if (angle.checked)
                this@AngleListAdapter.context.resources.getDrawable(R.drawable.bk_rounded_selected, null)
            else
                null
        }

        // Listeners are replaced on every bind, so each one captures the item currently bound, not
        // whatever was bound when the holder was created.
        holder.button?.setOnClickListener { listener.onAngleClick(angle) }
        // Attach click to the layout itself as main hit-box
        holder.layout.setOnClickListener {
            listener.onAngleLongClick(angle)
        }
    }
}
