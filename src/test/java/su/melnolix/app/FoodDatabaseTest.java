/*
 * Runs FoodDatabase on the app's food data under Robolectric and checks how favourite flags,
 * history and category lookups are read and written.
 */
package su.melnolix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoodDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test gets its own helper.
     */
    private final FoodDatabase database = new FoodDatabase(context);

    /**
     * Takes a raw ArrayList because that is what the getters return; each element is cast to
     * FoodItem.
     */
    private static List<String> titles(ArrayList foods) {
        List<String> titles = new ArrayList<>();
        for (Object food : foods) {
            titles.add(((FoodItem) food).getTitle());
        }
        return titles;
    }

    @Test
    public void accessFavoriteWritesOnlyZeroOrOneAndReadsWithAnyOtherValue() {
        // Traced: "3" is not a write, so it returns the current "0". "1" stores the flag but still
        // returns "0". "read" only reads back the "1".
        assertEquals("0", database.accessFavorite("Малина", "3"));
        assertEquals("0", database.accessFavorite("Малина", "1"));
        assertEquals("1", database.accessFavorite("Малина", "read"));
        assertEquals(List.of("Малина"), titles(database.getFavoriteFoods()));

        // a second helper opens the copied file again, so the change stays
        assertEquals("1", new FoodDatabase(context).accessFavorite("Малина", "3"));
        database.accessFavorite("Малина", "0");
        assertTrue(database.getFavoriteFoods().isEmpty());
    }

    @Test
    public void historyIsSetPerTitleAndClearedForAll() {
        database.addToHistory("Соль");
        // A title that matches no food adds nothing, so three calls leave two entries.
        database.addToHistory("Нет такого продукта");
        database.addToHistory("Гречка");
        assertEquals(List.of("Гречка", "Соль"), titles(database.getHistoryFoods()));
        database.clearHistory();
        assertTrue(database.getHistoryFoods().isEmpty());
    }

    @Test
    public void categoryFilterKeepsOnlyThatCategorySortedByTitle() {
        assertEquals(List.of("Витамин A", "Витамин C", "Витамин D"), titles(database.getFoodsByCategory(1)));
        assertEquals(List.of("Клюква", "Малина"), titles(database.getFoodsByCategory(19)));
        // Category 99 has no foods and yields an empty list, not null.
        assertTrue(database.getFoodsByCategory(99).isEmpty());
        assertEquals(38, database.getAllFoods().size());
        assertTrue(database.getStory("Соль").startsWith("Поваренная соль"));
    }
}
