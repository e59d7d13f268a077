// Stand-in for Crashlytics' breadcrumb source, which registers a breadcrumb handler.
package app.logging;

public interface b_2 {
    void c(a_2 handler);
}
