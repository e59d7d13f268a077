// Stand-in for Crashlytics' breadcrumb source, which registers a breadcrumb handler.
package app.logging;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
