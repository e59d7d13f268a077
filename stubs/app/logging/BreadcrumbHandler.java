// Stand-in for Crashlytics' breadcrumb handler; no member is used.
package app.logging;

public interface BreadcrumbHandler {
}
