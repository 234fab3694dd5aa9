package su.melnolix.app;

/**
 * Pairs a food's title and category. Only the title has a getter.
 */
public class FoodItem
{
	private String category, title;
	public FoodItem(String temp, String cat)
	{
		this.title = temp;
		this.category = cat;
	}
	
	public String getTitle()
	{
		return title;
	}
}
