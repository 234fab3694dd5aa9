/*
 * Opens SettingsToPrefs from the intent that MainActivity fires, taps preference rows, answers the
 * dialogs they raise and checks the result on the main activity, which keeps running. The main
 * activity is built first, so its preference listener is in place before any setting changes.
 */
package su.melnolix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsToPrefsTest {
    private final MainActivity main = MainActivityTest.startInTouchMode();

    private SettingsToPrefs open(Intent intent) {
        // Checks that the intent targets the settings class, so a wrong target fails here rather
        // than later.
        assertEquals(SettingsToPrefs.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsToPrefs.class, intent).setup().get();
    }

    // taps the entry with this key in the settings list
    private static void click(SettingsToPrefs settings, String key) {
        // The root adapter lists the screen's entries flat, so the index found here is the
        // position passed to the list view.
        ListAdapter entries = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            if (key.equals(((Preference) entries.getItem(i)).getKey())) {
                // An unknown key clicks nothing and only fails at a later assertion.
                settings.getListView().performItemClick(null, i, i);
            }
        }
        MainActivityTest.idle();
    }

    private static void answer(int button) {
        MainActivityTest.latestDialog().getButton(button).performClick();
        MainActivityTest.idle();
    }

    private static void choose(int item) {
        // clickOnItem picks a row of the latest list dialog, such as one of a list preference's
        // choices.
        shadowOf(MainActivityTest.latestDialog()).clickOnItem(item);
        MainActivityTest.idle();
    }

    @Test
    public void changesShowOnTheMainScreenAndSaveCloses() {
        main.settingsButton.performClick();
        SettingsToPrefs settings = open(shadowOf(main).getNextStartedActivity());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());

        click(settings, "item_display_orientation");
        // Choice 2 of the orientation list is landscape; both activities take it, the main one
        // through its preference listener.
        choose(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, settings.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());

        click(settings, "black_white_theme");
        // Each checkbox entry flips on a click, and the main screen picks up the change at once.
        assertEquals(0xFFF8F8F8, main.titleView.getCurrentTextColor());
        click(settings, "item_hide_up_title");
        assertEquals(View.VISIBLE, main.titleLayout.getVisibility());
        click(settings, "item_zoom_ui");
        assertTrue(main.webView.getSettings().getBuiltInZoomControls());
        click(settings, "item_text_size");
        choose(4);
        // Text size choice 4 gives the web view a default font size of 28.
        assertEquals(28, main.webView.getSettings().getDefaultFontSize());

        click(settings, "item_save_setting");
        assertTrue(settings.isFinishing());

        shadowOf(main).clickMenuItem(R.id.item_settings);
        open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void clearingAsksFirstAndNoKeepsTheLists() {
        MainActivityTest.openArticle(main, "Мята");
        // Reading Мята adds it to history and the star adds it to favourites, so each list holds
        // one food.
        main.favoriteCheckBox.performClick();
        shadowOf(main).clickMenuItem(R.id.item_settings);
        SettingsToPrefs settings = open(shadowOf(main).getNextStartedActivity());

        click(settings, "item_history_clear");
        // The negative answer closes the dialog without clearing either list.
        answer(DialogInterface.BUTTON_NEGATIVE);
        click(settings, "item_favorites_clear");
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, main.database.getHistoryFoods().size());
        assertEquals(1, main.database.getFavoriteFoods().size());

        click(settings, "item_history_clear");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Each yes clears only its own list: favourites survive the history clear.
        assertTrue(main.database.getHistoryFoods().isEmpty());
        assertEquals(1, main.database.getFavoriteFoods().size());
        click(settings, "item_favorites_clear");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.database.getFavoriteFoods().isEmpty());
    }
}
