/*
 * Shows the application's stored measurement values as a plain text list. The fragment's view is a
 * RecyclerView built in code, with no layout file. The adapter takes both the item count and each
 * value from MFApplication's settings at the moment it asks, and formats each value with
 * LengthFormatter in the ruler mode current at bind time.
 */
package com.valnolix.ruler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.measure.LengthFormatter
import com.valnolix.messflex.applicationLayer.MFApplication
import ruler.LabelFormat
import ruler.MeasurementListListener

/**
 * The list of stored measurements, each shown in the current ruler unit. The view is the
 * RecyclerView itself; its adapter reads the live settings list, so the owner only has to call
 * notifyDataSetChanged after adding an entry.
 */
class MeasurementFragment : Fragment() {

    var listener: MeasurementListListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = MeasurementAdapter()
        }
    }

    class MeasurementViewHolder(@JvmField val textView: TextView) : RecyclerView.ViewHolder(textView)

    class MeasurementAdapter : RecyclerView.Adapter<MeasurementViewHolder>() {

        override fun getItemCount(): Int {
            // Read anew on every call, so the count follows the settings list once the owner calls
            // notifyDataSetChanged.
            return MFApplication.getInstance2().getSettings().measurements.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeasurementViewHolder {
            // simple_list_item_1's root is the TextView text1 itself.
            val view = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
            // The !! throws if the inflated row has no text1 view.
            return MeasurementViewHolder(view.findViewById<TextView>(android.R.id.text1)!!)
        }

        override fun onBindViewHolder(holder: MeasurementViewHolder, position: Int) {
            val settings = MFApplication.getInstance2().getSettings()
            // Indexes the same list getItemCount sized, so the list must not shrink between a
            // change and the next notifyDataSetChanged.
            val value = settings.measurements[position]
            // Formatted with the unit label format; a ruler mode change shows only on rows bound
            // after it.
            holder.textView.text = LengthFormatter.shared.formatDistance(value, settings.rulerMode(), LabelFormat.Unit)
        }
    }
}
