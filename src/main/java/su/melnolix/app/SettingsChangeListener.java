/*
 * Stores the new preference value as the orientation string and applies it at once. Returning true
 * lets the preference keep the new value.
 */
package su.melnolix.app;

import android.preference.Preference;

class SettingsChangeListener  implements Preference.OnPreferenceChangeListener {
	final SettingsToPrefs settings;

	SettingsChangeListener(SettingsToPrefs settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		settings.orientation = newValue.toString();
		settings.applyOrientation();
		return true;
	}
}
