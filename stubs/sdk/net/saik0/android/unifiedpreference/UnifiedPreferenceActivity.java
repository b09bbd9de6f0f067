/*
 * Stand-in for the saik0 UnifiedPreference activity (no registry here serves the library): one
 * PreferenceActivity for phones and tablets. The headers come from the XML set with setHeaderRes.
 * Each <header> names its preferences XML with an extra:
 *     <extra android:name="preferenceRes" android:value="pref_general" />
 * (the name of a res/xml file; "@xml/pref_general" works too). In two-pane mode the headers are
 * listed and each opens its UnifiedPreferenceFragment; in single-pane mode every header's
 * preferences are shown on this one screen, each under a category titled with the header's title,
 * so findPreference finds them all. Preferences are kept in the file set with
 * setSharedPreferencesName/Mode, else in the default one.
 */
package net.saik0.android.unifiedpreference;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.List;

public class UnifiedPreferenceActivity extends PreferenceActivity {

	/** The header extra naming a header's preferences XML. */
	static final String EXTRA_PREFERENCE_RES = "preferenceRes";

	private int headerRes;
	String sharedPreferencesName;
	int sharedPreferencesMode = Context.MODE_PRIVATE;

	/** Call before super.onCreate. */
	public void setHeaderRes(int headerRes) {
		this.headerRes = headerRes;
	}

	public void setSharedPreferencesName(String sharedPreferencesName) {
		this.sharedPreferencesName = sharedPreferencesName;
	}

	public void setSharedPreferencesMode(int sharedPreferencesMode) {
		this.sharedPreferencesMode = sharedPreferencesMode;
	}

	/** true when all preferences share one screen (phones), false with headers beside them. */
	public boolean isSinglePane() {
		return !onIsMultiPane();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isSinglePane() && headerRes != 0) {
			PreferenceManager manager = getPreferenceManager();
			applySharedPreferences(manager);
			PreferenceScreen screen = manager.createPreferenceScreen(this);
			setPreferenceScreen(screen);
			List<Header> headers = new ArrayList<Header>();
			loadHeadersFromResource(headerRes, headers);
			for (Header header : headers) {
				CharSequence title = header.getTitle(getResources());
				if (title != null) {
					PreferenceCategory category = new PreferenceCategory(this);
					category.setTitle(title);
					getPreferenceScreen().addPreference(category);
				}
				int res = preferenceRes(this, header.fragmentArguments);
				if (res != 0) {
					addPreferencesFromResource(res);
				}
			}
		}
	}

	@Override
	public void onBuildHeaders(List<Header> target) {
		if (!isSinglePane() && headerRes != 0) {
			loadHeadersFromResource(headerRes, target);
		}
	}

	void applySharedPreferences(PreferenceManager manager) {
		if (sharedPreferencesName != null) {
			manager.setSharedPreferencesName(sharedPreferencesName);
			manager.setSharedPreferencesMode(sharedPreferencesMode);
		}
	}

	/** The xml resource a header's extras name, or 0. */
	static int preferenceRes(Context context, Bundle extras) {
		if (extras == null || !extras.containsKey(EXTRA_PREFERENCE_RES)) {
			return 0;
		}
		Object value = extras.get(EXTRA_PREFERENCE_RES);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		// A name, or the path a resolved @xml/ reference gives ("res/xml/pref_general.xml").
		String name = String.valueOf(value);
		name = name.substring(name.lastIndexOf('/') + 1);
		if (name.endsWith(".xml")) {
			name = name.substring(0, name.length() - 4);
		}
		return context.getResources().getIdentifier(name, "xml", context.getPackageName());
	}
}
