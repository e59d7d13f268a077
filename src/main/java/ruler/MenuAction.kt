/*
 * Plain choice identifiers without data; each tap in MenuFragment maps to exactly one of them.
 */
package ruler

/**
 * The choices of the ruler's popup menu, reported through MenuListener.
 * MF_ACTION_CLOSE is sent when the dimmed background around the buttons is tapped.
 */
enum class MenuAction {
    MF_ACTION_HELP,
    MF_ACTION_PRIVACY_POLICY,
    MF_ACTION_CALIBRATE,
    MF_ACTION_SETTINGS,
    MF_ACTION_CLOSE
}
