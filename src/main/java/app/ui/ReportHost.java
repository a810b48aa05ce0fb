/*
 * Wraps a SingleWallpaperFragment as a ReportTarget, which the report submit callback hands to its
 * response and error listeners.
 */
package app.ui;

import com.quadavia.superwall.SingleWallpaperFragment;

public final class ReportHost implements ReportTarget {
    public final SingleWallpaperFragment fragment;

    public ReportHost(final SingleWallpaperFragment fragment) {
        this.fragment = fragment;
    }
}
