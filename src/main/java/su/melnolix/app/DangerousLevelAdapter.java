/*
 * Makes an ArrayAdapter show each FoodItem by its title instead of by its toString text.
 */
package su.melnolix.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of FoodItems, one title per row. The adapter works on the list it is given, so
 * clear, remove and getCount act on that list.
 */
public class DangerousLevelAdapter extends ArrayAdapter<FoodItem>
{
	public DangerousLevelAdapter(Context context, int resource, List<FoodItem> items)
	{
		super(context, resource, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// super.getView inflates or reuses a row from the resource id, and that row must be a
		// TextView or the cast fails. The title then replaces the text that super wrote.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getTitle());
		return row;
	}
}
