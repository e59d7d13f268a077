/*
 * All four methods are abstract, so every implementer supplies each hook.
 */
package app.billing;

/**
 * Foreground and background hooks, driven by MFApplication's activity counters.
 */
public interface AppVisibilityListener {
    void initialize();

    void onResumed();

    void onBackground();

    void clearSession();
}
