// Stand-in for Crashlytics' DataTransport report sender; callers only cast and null-check it.
package crash;

public class ReportSender {

    public ReportSender() {
    }
}
