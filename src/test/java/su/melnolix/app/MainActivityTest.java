/*
 * Exercises MainActivity end to end under Robolectric: the categories, search, articles,
 * favourites, history, back handling, the options menu and the ad bar. The static helpers here are
 * shared with the other test classes. They start the activity in touch mode, drain the main
 * looper, send touch events and read titles out of list adapters. Most helpers idle after acting,
 * because the activity's reactions and dialogs are queued on the main thread.
 */
package su.melnolix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = startInTouchMode();
    }

    // as on a phone's touch screen, where no field takes the focus at start
    static MainActivity startInTouchMode() {
        // Set before the activity is built, since focus is decided while it is created.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Runs every task on the main looper that is due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a finger's tap at (x, y) in the view
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the view. Both events share one down time, and the up is
        // stamped 50 ms later, so the pair reads as a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static List<String> titles(ListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The cast assumes a list of foods; the category adapter holds maps and would throw
            // here.
            titles.add(((FoodItem) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    static AlertDialog latestDialog() {
        idle();
        // Idling first lets a dialog posted by a click appear; the result is null if no dialog has
        // been shown.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String latestToast() {
        idle();
        // The toast uses a custom layout, so its text is read from R.id.textToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToast)).getText().toString();
    }

    // types into the search field and taps the first food that it finds
    static void openArticle(MainActivity activity, String title) {
        activity.searchField.setText(title);
        // Position 0 is the first result that the filter left in the list.
        activity.menuListView.performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void startShowsTheCategoriesAndTheButtons() {
        assertEquals(20, activity.menuListView.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.searchField.getVisibility());
        assertEquals(View.VISIBLE, activity.historyButton.getVisibility());
        assertEquals(View.VISIBLE, activity.favoritesButton.getVisibility());
        assertEquals(View.VISIBLE, activity.settingsButton.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
    }

    @Test
    public void categoryDialogListsItsFoodsAndOpensAnArticle() {
        activity.menuListView.performItemClick(null, 3, 3); // "Грибы", category 6
        AlertDialog dialog = latestDialog();
        // Category 6 holds exactly these two foods, in title order.
        assertEquals(List.of("Белый гриб", "Шампиньоны"), titles(dialog.getListView().getAdapter()));

        // Closes the list without opening a food.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // НАЗАД
        idle();
        assertFalse(dialog.isShowing());

        activity.menuListView.performItemClick(null, 17, 17); // "Яйца", category 20
        shadowOf(latestDialog()).clickOnItem(1);
        idle();
        // The title view shows the food's title followed by a space.
        assertEquals("Перепелиное яйцо ", activity.titleView.getText().toString());
        assertTrue(shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("богаче витаминами группы B"));
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.menuListView.getVisibility());
        // Opening an article from a category dialog records it in history once.
        assertEquals(1, activity.database.getHistoryFoods().size());
        assertEquals("Перепелиное яйцо", ((FoodItem) activity.database.getHistoryFoods().get(0)).getTitle());
    }

    @Test
    public void searchFiltersByTitleAndEmptyTextBringsBackTheView() {
        // Matching ignores case: "ЯБЛ" finds "Яблоко".
        activity.searchField.setText("ЯБЛ");
        assertEquals(List.of("Яблоко", "Яблочный сок"), titles(activity.menuListView.getAdapter()));
        activity.searchField.setText("");
        // Empty text brings back the category adapter rather than an empty result list.
        assertTrue(activity.menuListView.getAdapter() instanceof MenuAdapter);
        assertTrue(activity.categoriesShown);

        openArticle(activity, "сок");
        // currentQuery holds the full title of the opened food, not the typed "сок".
        assertEquals("Яблочный сок", activity.currentQuery);
        // Typing while an article is open hides it for the results, and clearing the text shows
        // the same article again.
        activity.searchField.setText("мёд");
        assertEquals(View.GONE, activity.webView.getVisibility());
        activity.searchField.setText("");
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.menuListView.getVisibility());
    }

    @Test
    public void starAddsAndRemovesTheFavourite() {
        activity.favoritesButton.performClick();
        // With no favourites the button shows a toast instead of a dialog.
        assertEquals("Избранное - список пуст", latestToast());

        openArticle(activity, "Мёд");
        assertFalse(activity.favoriteCheckBox.isChecked());
        activity.favoriteCheckBox.performClick();
        assertEquals("Добавлена в избранное", latestToast());
        activity.favoriteCheckBox.performClick();
        assertEquals("Удалена из избранного", latestToast());
        // After the second click the flag is 0 again; "3" is not a write, so it only reads.
        assertEquals("0", activity.database.accessFavorite("Мёд", "3"));
        // A third click stores the favourite for the dialog below.
        activity.favoriteCheckBox.performClick();

        activity.favoritesButton.performClick();
        AlertDialog dialog = latestDialog();
        assertEquals(List.of("Мёд"), titles(dialog.getListView().getAdapter()));
        // The search text changes behind the dialog, yet item 0 still opens Мёд, because the
        // dialog keeps its own list.
        activity.searchField.setText("соль");
        shadowOf(dialog).clickOnItem(0);
        idle();
        assertEquals("Мёд ", activity.titleView.getText().toString());
        assertTrue(activity.favoriteCheckBox.isChecked());
    }

    @Test
    public void historyListsTheReadArticles() {
        activity.historyButton.performClick();
        assertEquals("История - список пуст", latestToast());

        openArticle(activity, "Корица");
        openArticle(activity, "Кефир");
        activity.historyButton.performClick();
        AlertDialog dialog = latestDialog();
        assertEquals(List.of("Кефир", "Корица"), titles(dialog.getListView().getAdapter()));
        // Item 1 is Корица, and opening it from history sets currentQuery to that title.
        shadowOf(dialog).clickOnItem(1);
        idle();
        assertEquals("Корица", activity.currentQuery);
    }

    @Test
    public void backClearsTheSearchThenOpensAFreshMainScreenAfterAnArticle() {
        activity.searchField.setText("кур");
        // With search text present, back only clears it and the activity stays.
        activity.onBackPressed();
        assertEquals("", activity.searchField.getText().toString());
        assertFalse(activity.isFinishing());

        openArticle(activity, "Курага");
        // From an article, back finishes this activity and starts a new MainActivity rather than
        // returning to the list.
        activity.onBackPressed();
        Intent fresh = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), fresh.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        activity.onBackPressed();
        assertEquals("Нажмите ещё раз для выхода", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The flag from the first press resets after two seconds; idleFor moves the clock forward
        // so the reset task runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.backPressedOnce);

        activity.onBackPressed();
        // 1.5 s is inside the two-second window, so the second press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuShowsAboutAndRates() {
        // clickMenuItem passes the item id to the activity's menu handler without opening the
        // menu.
        shadowOf(activity).clickMenuItem(R.id.item_about);
        assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("Версия программы: 1.0"));

        shadowOf(activity).clickMenuItem(R.id.item_rating);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market", rate.getData().getScheme());
    }

    @Test
    public void adBarShowsAndLoadsOnlineAndHidesOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi, subtype 0, available and connected: a network that the activity's connectivity
        // receiver treats as online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast is sent twice, and a second online notice still leaves exactly one AdView
        // in the container.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, activity.adsContainer.getVisibility());
        assertEquals(1, activity.adsContainer.getChildCount());
        assertTrue(activity.adsContainer.getChildAt(0) instanceof AdView);

        // A null active network counts as offline, and the ad bar is hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, activity.adsContainer.getVisibility());
    }
}
