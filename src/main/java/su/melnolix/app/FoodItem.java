package su.melnolix.app;

/**
 * Holds a food's title and category from one database row; only the title can be read.
 */
public class FoodItem
{
	private String category, title;
	public FoodItem(String title, String category)
	{
		this.title = title;
		this.category = category;
	}
	
	public String getTitle()
	{
		return title;
	}
}
