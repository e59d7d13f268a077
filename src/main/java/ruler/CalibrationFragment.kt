/*
 * Inflates the calibration panel and wires its four buttons, each sending one fixed
 * CalibrationMenuItem to the listener.
 */
package ruler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valnolix.winkelmesser.R

/**
 * The calibration panel: decrease, reset and increase the scale factor, or close the panel.
 * Each tap is passed to the listener.
 */
class CalibrationFragment : Fragment() {

    /**
     * Read at tap time, so it may be set after the view exists; while it is null, taps do nothing.
     */
    var listener: CalibrationListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated unattached; the returned view is attached to container by the fragment
        // machinery.
        val view = inflater.inflate(R.layout.fragment_ruler_calibration, container, false)

        // The !! makes a layout without this id fail in onCreateView rather than at a tap.
        view.findViewById<View>(R.id.calibrationButtonDecrease)!!.setOnClickListener {
            listener?.handleMenuSelection(CalibrationMenuItem.MF_MENU_ITEM_DECREASE)
        }
        view.findViewById<View>(R.id.calibrationButtonZero)!!.setOnClickListener {
            listener?.handleMenuSelection(CalibrationMenuItem.MF_MENU_ITEM_ZERO)
        }
        view.findViewById<View>(R.id.calibrationButtonIncrease)!!.setOnClickListener {
            listener?.handleMenuSelection(CalibrationMenuItem.MF_MENU_ITEM_INCREASE)
        }
        view.findViewById<View>(R.id.calibrationButtonMenu)!!.setOnClickListener {
            listener?.handleMenuSelection(CalibrationMenuItem.MF_MENU_ITEM_MENU)
        }
        return view
    }
}
