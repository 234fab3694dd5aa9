/*
 * Loads the preference screen, applies the stored screen orientation at once, and hooks the
 * orientation, clearing and saving entries to listeners that call back into this activity.
 * Clearing a list always goes through confirm, and the dialog's yes button does the work in
 * ClearListListener.
 */
package su.melnolix.app;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The settings screen. MainActivity listens to the same shared preferences and applies each
 * change itself.
 */
public class SettingsToPrefs extends PreferenceActivity
{
	/**
	 * applyOrientation reads this field, so it has to be set before each call.
	 */
	String orientation; // значение настройки ориентации экрана

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.preferences);

		// Portrait is used when the preference has never been stored.
		this.orientation = PreferenceManager.getDefaultSharedPreferences(this).getString("item_display_orientation",
				"SCREEN_ORIENTATION_PORTRAIT");
		this.applyOrientation();

		this.findPreference("item_display_orientation").setOnPreferenceChangeListener(new SettingsChangeListener(this));
		SettingsClickListener clickListener = new SettingsClickListener(this);
		this.findPreference("item_history_clear").setOnPreferenceClickListener(clickListener);
		this.findPreference("item_favorites_clear").setOnPreferenceClickListener(clickListener);
		this.findPreference("item_save_setting").setOnPreferenceClickListener(clickListener);
	}

	// применить ориентацию экрана из настройки
	void applyOrientation()
	{
		switch (this.orientation)
		{
			case "SCREEN_ORIENTATION_SENSOR":
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				break;
			case "SCREEN_ORIENTATION_PORTRAIT":
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case "SCREEN_ORIENTATION_LANDSCAPE":
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			// Any other string leaves the requested orientation as it is.
			default:
		}
	}

	void confirmClearHistory()
	{
		this.confirm("Очистить историю?", false);
	}

	void confirmClearFavorites()
	{
		this.confirm("Очистить избранное?", true);
	}

	// "ДА" очищает список, "НЕТ" оставляет всё как есть
	private void confirm(String question, boolean favorites)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(question);
		// The flag picks the list that ClearListListener empties: false for history, true for
		// favourites.
		dialog.setPositiveButton("ДА", new ClearListListener(this, favorites));
		dialog.setNegativeButton("НЕТ", null);
		// The back key also dismisses the dialog without clearing anything.
		dialog.setCancelable(true);
		dialog.show();
	}
}
