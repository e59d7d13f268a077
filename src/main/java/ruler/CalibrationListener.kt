/*
 * Contract through which calibration panel taps reach the panel's owner, one call per tap.
 */
package ruler

/**
 * Receives the button taps of CalibrationFragment.
 */
interface CalibrationListener {
    fun handleMenuSelection(option: CalibrationMenuItem)
}
