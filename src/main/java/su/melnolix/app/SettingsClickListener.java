/*
 * Routes clicks on three preference keys. The two clear items ask for confirmation first, and the
 * save item acts like pressing back. Returning false leaves the click unmarked as handled.
 */
package su.melnolix.app;

import android.preference.Preference;

class SettingsClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsToPrefs settings;

	SettingsClickListener(SettingsToPrefs settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(preference.getKey().equals("item_history_clear"))
		{
			settings.confirmClearHistory();
		}
		if(preference.getKey().equals("item_favorites_clear"))
		{
			settings.confirmClearFavorites();
		}
		if(preference.getKey().equals("item_save_setting"))
		{
			settings.onBackPressed();
		}
		return false;
	}
	}
