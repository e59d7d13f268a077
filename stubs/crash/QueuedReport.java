// Stand-in for a Crashlytics report with its session id: the report's id and its file.
package crash;

import java.io.File;

public class QueuedReport {

    private final String reportId;
    private final File reportFile;

    public QueuedReport(String reportId, File reportFile) {
        this.reportId = reportId;
        this.reportFile = reportFile;
    }

    public String getReportId() {
        return reportId;
    }

    public File getReportFile() {
        return reportFile;
    }
}
