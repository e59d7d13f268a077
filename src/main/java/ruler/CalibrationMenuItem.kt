/*
 * Fixed set of panel buttons with no data; declaration order sets each constant's ordinal(), so
 * reordering changes those values.
 */
package ruler

/**
 * The buttons of the calibration panel, reported through CalibrationListener.
 */
enum class CalibrationMenuItem {
    MF_MENU_ITEM_DECREASE,
    MF_MENU_ITEM_ZERO,
    MF_MENU_ITEM_INCREASE,
    MF_MENU_ITEM_MENU
}
