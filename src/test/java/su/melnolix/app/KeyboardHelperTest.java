/*
 * Drives MainActivity's own keyboard with real touch events on its keys. It checks what reaches
 * the search field, how the layout toggles and survives a rotation, and that turning off
 * item_numeric_keyboard gives the field back to the system keyboard.
 */
package su.melnolix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardHelperTest {

    // taps the key with this label on the keyboard that the view shows
    static void press(MainActivity activity, String label) {
        // Idling first lets a pending layout switch or show finish before the keys are read.
        MainActivityTest.idle();
        KeyboardView view = activity.findViewById(R.id.keyboardview);
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (label.contentEquals(key.label)) {
                // Key coordinates are measured inside the keyboard, so the view's padding is added
                // to aim at the key's centre: padding 2, x 10 and width 40 give 32.
                MainActivityTest.tap(view, view.getPaddingLeft() + key.x + key.width / 2f,
                        view.getPaddingTop() + key.y + key.height / 2f);
                return;
            }
        }
        // Fails when the layout on screen has no such label, for example a digit while the letters
        // are shown.
        throw new AssertionError("no key " + label);
    }

    @Test
    public void programKeyboardTypesIntoTheSearchField() {
        MainActivity activity = MainActivityTest.startInTouchMode();
        MainActivityTest.tap(activity.searchField, 5, 5);
        assertTrue(activity.keyboard.isKeyboardVisible());

        // ⌫ deletes the second л, so five presses leave three letters, and the list filters down
        // to the matching titles.
        for (String letter : new String[] {"я", "б", "л", "⌫", "л"}) {
            press(activity, letter);
        }
        assertEquals("ябл", activity.searchField.getText().toString());
        assertEquals(List.of("Яблоко", "Яблочный сок"), MainActivityTest.titles(activity.menuListView.getAdapter()));

        // 123 and АБВ are the mode keys: the layout flips to digits and back, and only 1 and я are
        // typed.
        press(activity, "123");
        press(activity, "1");
        press(activity, "АБВ");
        press(activity, "я");
        assertEquals("ябл1я", activity.searchField.getText().toString());

        // Back first hides the keyboard and keeps the typed text.
        activity.onBackPressed();
        assertFalse(activity.keyboard.isKeyboardVisible());
        assertEquals("ябл1я", activity.searchField.getText().toString());

        MainActivityTest.tap(activity.searchField, 5, 5);
        press(activity, "Скрыть");
        assertFalse(activity.keyboard.isKeyboardVisible());

        // commit writes at once, so MainActivity sees the change before the next tap; after it,
        // the tap no longer shows the program's keyboard.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("item_numeric_keyboard", false).commit();
        MainActivityTest.tap(activity.searchField, 5, 5);
        assertFalse(activity.keyboard.isKeyboardVisible());
        assertTrue(activity.searchField.getShowSoftInputOnFocus());
    }

    @Test
    public void layoutSurvivesARotation() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MainActivityTest.tap(activity.searchField, 5, 5);
        press(activity, "123");

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);

        // The same instance means MainActivity handles the rotation itself instead of being
        // recreated, so the digit layout chosen before stays.
        assertTrue(activity == controller.get());
        assertEquals(1, activity.keyboard.keyboardType);
        press(activity, "7");
        assertEquals("7", activity.searchField.getText().toString());

        // with the program's keyboard turned off, a rotation leaves the system keyboard in place
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("item_numeric_keyboard", false).commit();
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        MainActivityTest.tap(activity.searchField, 5, 5);
        assertFalse(activity.keyboard.isKeyboardVisible());
        assertTrue(activity.searchField.getShowSoftInputOnFocus());
    }
}
