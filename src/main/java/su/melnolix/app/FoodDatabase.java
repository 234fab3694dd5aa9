/*
 * Reads and updates a prebuilt SQLite table of foods, which is copied from the app's assets when
 * the helper is first constructed. Each public method opens the database through the helper, turns
 * off synchronous writes, runs one query or update, then closes the database again. List queries
 * return FoodItem rows ordered by title. The history and favorites columns are written only as 0
 * or 1 per row, and stories are decrypted before they are returned.
 */
package su.melnolix.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

public class FoodDatabase extends SQLiteOpenHelper
{
	/**
	 * Turns the stored short_story text into the string that getStory returns.
	 */
	AesDecryptor storyDecoder = new AesDecryptor();

	public FoodDatabase(Context context)
	{
		// Version 1 with empty onCreate and onUpgrade: the schema comes only from the copied
		// asset, so the helper never builds or migrates tables.
		super(context, "food.db", null, 1);
		// the table ships in the asset food.db: copy it on first use
		File file = context.getDatabasePath("food.db");
		// The copy runs only when no file exists, so history and favorites written later survive
		// the next launch.
		if (!file.exists())
		{
			// The databases directory may not exist yet on a fresh install, and Files.copy needs
			// it to be there.
			file.getParentFile().mkdirs();
			try (InputStream asset = context.getAssets().open("food.db"))
			{
				Files.copy(asset, file.toPath());
			}
			catch (IOException e)
			{
				// A failed copy stops construction instead of leaving the helper with no table to
				// read.
				throw new IllegalStateException(e);
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Finds one row by exact title, bound as a parameter. The title must exist: with no match,
	 * moveToFirst leaves the cursor without a row to read.
	 */
	public String getStory(String foodTitle)
	{
		Cursor cursor;
		String query = null;
		String story = null;
		final SQLiteDatabase db = getReadableDatabase();
		query = "SELECT short_story FROM food WHERE title = ?";
		// synchronous=OFF lets SQLite skip waiting for disk flushes. Each method sets it again
		// because each one reopens the closed database.
		db.execSQL("PRAGMA synchronous=OFF;");
		db.beginTransaction();
		try
		{
			cursor = db.rawQuery(query, new String[] { foodTitle });
			// The transaction covers only creating the cursor, and the row is read after
			// endTransaction.
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		cursor.moveToFirst();
		story = cursor.getString(cursor.getColumnIndex("short_story"));
		db.close();
		cursor.close();
		return storyDecoder.decrypt(story);
	}

	/**
	 * Works as both setter and getter. A newValue of "0" or "1" writes that flag and returns "0";
	 * any other value reads the stored flag. For example, accessFavorite(t, "1") stores 1 and
	 * returns "0", and then accessFavorite(t, "") returns "1".
	 */
	public String accessFavorite(String foodTitle, String newValue)
	{
		String query = null;
		String favorite = "0";
		final SQLiteDatabase db = getWritableDatabase();
		db.execSQL("PRAGMA synchronous=OFF;");
		if(newValue.equals("0") || newValue.equals("1"))
		{
			query = "UPDATE food SET favorites = ? WHERE  title = ?";
			db.beginTransaction();
			try
			{
				db.execSQL(query, new Object[] { newValue, foodTitle });
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
			}
		}
		else
		{
			query = "SELECT favorites FROM food WHERE title = ?";
			Cursor cursor = db.rawQuery(query, new String[] { foodTitle });
			cursor.moveToFirst();
			favorite = cursor.getString(cursor.getColumnIndex("favorites"));
			cursor.close();
		}
		db.close();
		return favorite;
	}

	/**
	 * Reads the title and category of every row. An empty table yields an empty list, because
	 * isAfterLast is true on a cursor with no rows.
	 */
	public ArrayList<FoodItem> getAllFoods()
	{
		ArrayList<FoodItem> allArticles = new ArrayList<FoodItem>();
		String query = null;
		final SQLiteDatabase db = getReadableDatabase();
		query = "SELECT title, category FROM food ORDER BY title ASC";
		db.execSQL("PRAGMA synchronous=OFF;");
		db.beginTransaction();
		Cursor cursor;
		try
		{
			cursor = db.rawQuery(query, null);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			FoodItem item = new FoodItem(cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("category")));
			allArticles.add(item);
			cursor.moveToNext();
		}
		db.close();
		cursor.close();
		return allArticles;
	}

	public ArrayList<FoodItem> getFoodsByCategory(int category)
	{
		ArrayList<FoodItem> foodsByCategory = new ArrayList<FoodItem>();
		String query = null;
		final SQLiteDatabase db = getReadableDatabase();
		// category is an int, so the SQL built here holds only a number in that place.
		query = "SELECT title, category FROM food WHERE category=" + category + " ORDER BY title ASC";
		db.execSQL("PRAGMA synchronous=OFF;");
		db.beginTransaction();
		Cursor cursor;
		try
		{
			cursor = db.rawQuery(query, null);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			FoodItem item = new FoodItem(cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("category")));
			foodsByCategory.add(item);
			cursor.moveToNext();
		}
		db.close();
		cursor.close();
		return foodsByCategory;
	}

	public ArrayList<FoodItem> getHistoryFoods()
	{
		ArrayList<FoodItem> historyFoods = new ArrayList<FoodItem>();
		String query = null;
		final SQLiteDatabase db = getReadableDatabase();
		// Selects only rows whose history flag is 1, as set by addToHistory.
		query = "SELECT title, category FROM food WHERE history=" + 1 + " ORDER BY title ASC";
		db.execSQL("PRAGMA synchronous=OFF;");
		db.beginTransaction();
		Cursor cursor;
		try
		{
			cursor = db.rawQuery(query, null);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			FoodItem item = new FoodItem(cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("category")));
			historyFoods.add(item);
			cursor.moveToNext();
		}
		db.close();
		cursor.close();
		return historyFoods;
	}

	public void addToHistory(String foodTitle)
	{
		String query = null;
		final SQLiteDatabase db = getWritableDatabase();
		db.execSQL("PRAGMA synchronous=OFF;");
		// Marks one title as viewed. A title with no row updates nothing and raises no error.
		query = "UPDATE food SET history = '" + 1 + "' WHERE  title = ?";
		db.beginTransaction();
		try
		{
			db.execSQL(query, new Object[] { foodTitle });
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		db.close();
	}

	public void clearHistory()
	{
		String query = null;
		final SQLiteDatabase db = getWritableDatabase();
		db.execSQL("PRAGMA synchronous=OFF;");
		// With no WHERE clause, this resets the history flag on every row.
		query = "UPDATE food SET history = '" + 0 + "'";
		db.beginTransaction();
		try
		{
			db.execSQL(query);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		db.close();
	}

	public ArrayList<FoodItem> getFavoriteFoods()
	{
		ArrayList<FoodItem> favoriteFoods = new ArrayList<FoodItem>();
		String query = null;
		final SQLiteDatabase db = getReadableDatabase();
		// Selects rows with favorites = 1, as written by accessFavorite with "1".
		query = "SELECT title, category FROM food WHERE favorites=" + 1 + " ORDER BY title ASC";
		db.execSQL("PRAGMA synchronous=OFF;");
		db.beginTransaction();
		Cursor cursor;
		try
		{
			cursor = db.rawQuery(query, null);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			FoodItem item = new FoodItem(cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("category")));
			favoriteFoods.add(item);
			cursor.moveToNext();
		}
		db.close();
		cursor.close();
		return favoriteFoods;
	}

	public void clearFavorites()
	{
		String query = null;
		final SQLiteDatabase db = getWritableDatabase();
		db.execSQL("PRAGMA synchronous=OFF;");
		// Resets favorites to 0 on every row in one statement.
		query = "UPDATE food SET favorites = '" + 0 + "'";
		db.beginTransaction();
		try
		{
			db.execSQL(query);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		db.close();
	}
}
