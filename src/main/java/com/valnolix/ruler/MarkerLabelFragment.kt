/*
 * Hosts a small two-text label whose contents the owner pushes in through setLabels; the binding
 * exists only while the fragment has a view, and every access to it goes through a safe call.
 */
package com.valnolix.ruler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import databinding.FragmentMarkerLabelBinding

/**
 * The distance label between the ruler's markers: a main value and, in fractional inch mode,
 * a fraction beside it. The layout creates it with the tag "labelFragmentMain".
 */
class MarkerLabelFragment : Fragment() {

    /**
     * Non-null only from onCreateView to onDestroyView; setLabels relies on this to skip work when
     * there is no view.
     */
    var binding: FragmentMarkerLabelBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMarkerLabelBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy and turns later setLabels
        // calls into no-ops.
        binding = null
    }

    /**
     * Shows main and fraction; label is the full text, read out by accessibility services.
     * Does nothing while the fragment has no view.
     */
    fun setLabels(label: String, main: String, fraction: String) {
        binding?.textViewValue?.text = main
        binding?.textViewFraction?.text = fraction
        binding?.root?.contentDescription = label
    }
}
