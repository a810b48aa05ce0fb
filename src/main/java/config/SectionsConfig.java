package config;

import com.quadavia.superwall.R;

/**
 * The main screen's tabs: the fragment type of each page (0 latest, 1 categories, 2 to 4 the
 * sorted lists) and its title, by the same index.
 */
public final class SectionsConfig {
    public static final int[] fragmentTypes = {0, 1, 2, 3, 4};

    public static final int[] titleResIds = {
            R.string.section_latest,
            R.string.section_categories,
            R.string.section_popular,
            R.string.section_most_viewed,
            R.string.section_top_rated
    };
}
