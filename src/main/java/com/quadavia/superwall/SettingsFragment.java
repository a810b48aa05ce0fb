/*
 * Shows the preference screen defined in R.xml.preferences; PreferenceFragment stores the values
 * in the default shared preferences.
 */
package com.quadavia.superwall;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public final class SettingsFragment extends PreferenceFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
