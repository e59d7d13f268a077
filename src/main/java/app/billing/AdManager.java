package app.billing;

/**
 * Handles the app's ads. Each new instance replaces the shared one.
 */
public final class AdManager {
    public static AdManager shared;

    public AdManager() {
        shared = this;
    }
}
