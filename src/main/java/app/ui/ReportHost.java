package app.ui;

import com.quadavia.superwall.CategoryFragment2;

public final class ReportHost implements ReportTarget {
    public final CategoryFragment2 fragment;

    public ReportHost(final CategoryFragment2 fragment) {
        this.fragment = fragment;
    }
}
