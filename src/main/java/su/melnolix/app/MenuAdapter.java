/*
 * A SimpleAdapter subclass that adds nothing: from and to pair each map key with a view id in the
 * row layout.
 */
package su.melnolix.app;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The category rows of the main screen: each map's "title" and "subtitle" go into the row's two
 * text views.
 */
public class MenuAdapter extends SimpleAdapter
{
	public MenuAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
	}
}
