package app.ui;

/**
 * Marks the screen a report is sent from (ReportHost).
 */
public interface ReportTarget {
}
