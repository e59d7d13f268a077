/*
 * Inflates the ruler menu layout and turns each tap into a MenuAction for whatever listener is set
 * at that moment. Nothing is stored or decided here: the host assigns the listener, and every
 * handler reads it at tap time, so it may be set or swapped after the view exists.
 */
package ruler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valnolix.winkelmesser.R

/**
 * The ruler's popup menu: four buttons over a dimmed background. Every tap, including one on
 * the background, is passed to the listener, which also closes the menu.
 */
class MenuFragment : Fragment() {

    /**
     * Null until the host assigns it; taps that arrive while it is null are dropped by the safe
     * calls.
     */
    var listener: MenuListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_ruler_menu, container, false)

        // The !! makes inflation fail at once with a NullPointerException if the layout lacks this
        // id; each button consumes its own clicks, so they never reach the root handler.
        view.findViewById<View>(R.id.menuButtonHelp)!!.setOnClickListener {
            listener?.handlePopupMenuAction(MenuAction.MF_ACTION_HELP)
        }
        view.findViewById<View>(R.id.menuButtonPrivacyPolicy)!!.setOnClickListener {
            listener?.handlePopupMenuAction(MenuAction.MF_ACTION_PRIVACY_POLICY)
        }
        view.findViewById<View>(R.id.menuButtonCalibrate)!!.setOnClickListener {
            listener?.handlePopupMenuAction(MenuAction.MF_ACTION_CALIBRATE)
        }
        view.findViewById<View>(R.id.menuButtonSettings)!!.setOnClickListener {
            listener?.handlePopupMenuAction(MenuAction.MF_ACTION_SETTINGS)
        }
        // The root is the menuBackground view; a tap outside the buttons closes the menu.
        view.setOnClickListener {
            listener?.handlePopupMenuAction(MenuAction.MF_ACTION_CLOSE)
        }
        return view
    }
}
