/*
 * Single-method callback; MenuFragment calls it from click listeners, so on the main thread, once
 * per tap.
 */
package ruler

/**
 * Receives the choices of MenuFragment.
 */
interface MenuListener {
    fun handlePopupMenuAction(action: MenuAction)
}
