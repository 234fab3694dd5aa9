/*
 * SettingsToPrefs.confirm hands this listener to its dialog's positive button, so onClick runs
 * only after the user agrees. The flag fixed at construction decides which list is emptied.
 */
package su.melnolix.app;

import android.content.DialogInterface;

/**
 * The confirm's yes: clears the favourites, or else the history, in food.db.
 */
class ClearListListener implements DialogInterface.OnClickListener {
    final SettingsToPrefs settings;
    private final boolean favorites;

    ClearListListener(SettingsToPrefs settings, boolean favorites) {
        this.settings = settings;
        this.favorites = favorites;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each click opens its own FoodDatabase on the settings activity.
        FoodDatabase database = new FoodDatabase(settings);
        if (favorites) {
            database.clearFavorites();
        } else {
            database.clearHistory();
        }
    }
}
