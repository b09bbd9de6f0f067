/* Stand-in for the saik0 UnifiedPreference fragment (no registry here serves the library): in two-pane mode it shows the preferences XML its header names (see UnifiedPreferenceActivity), kept in the activity's preferences file. */
package net.saik0.android.unifiedpreference;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;

public class UnifiedPreferenceFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		if (activity instanceof UnifiedPreferenceActivity) {
			((UnifiedPreferenceActivity) activity).applySharedPreferences(getPreferenceManager());
		}
		int res = UnifiedPreferenceActivity.preferenceRes(activity, getArguments());
		if (res != 0) {
			addPreferencesFromResource(res);
		}
	}
}
