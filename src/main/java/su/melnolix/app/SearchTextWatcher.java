/*
 * Filters the food list as the search text changes. Non-empty text puts filterAdapter on the list,
 * refills matches from allFoods and removes titles that don't contain the text, ignoring case.
 * Empty text goes back either to the open article or to the category list in fullAdapter, setting
 * categoriesShown to fit.
 */
package su.melnolix.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

class SearchTextWatcher implements TextWatcher {
    final MainActivity activity;
    private final MenuAdapter fullAdapter;
    private final DangerousLevelAdapter filterAdapter;
    private final ArrayList<FoodItem> matches;
    private final ArrayList<FoodItem> allFoods;

    SearchTextWatcher(MainActivity a, MenuAdapter fullAdapter, DangerousLevelAdapter filterAdapter, ArrayList<FoodItem> matches, ArrayList<FoodItem> allFoods) {
        this.activity = a;
        this.fullAdapter = fullAdapter;
        this.filterAdapter = filterAdapter;
        this.matches = matches;
        this.allFoods = allFoods;
    }


    @Override
    public void onTextChanged(CharSequence search, int start, int before, int count) {
        // Because the text is trimmed first, input of only spaces counts as empty.
        search = search.toString().trim();
        
        // Typing while an article is showing brings the list back in its place.
        if (activity.webView.getVisibility() == View.VISIBLE) {
           activity.menuListView.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
            
        }
        
    	if(search.length() != 0)
        {
        	activity.menuListView.setAdapter(filterAdapter);
        	// Setting categoriesShown to false tells ItemClickListener that the rows are FoodItems,
        	// not categories.
        	activity.categoriesShown = false;
        	filterAdapter.clear();
        	matches.addAll(allFoods);
        	// After a removal, j steps back so the item that slid into slot j is checked too. For
        	// example, removing slot 2 of 5 moves the old slot 3 down to 2, and j returns to 2.
        	for(int j = 0; j < filterAdapter.getCount(); j++)
        	{
        		FoodItem next = filterAdapter.getItem(j);
        		// Both sides are lowercased with the default locale, so "Apple" matches the search
        		// "app".
        		if(!next.getTitle().toLowerCase(Locale.getDefault()).contains(search.toString().toLowerCase(Locale.getDefault())))
        		{
        			filterAdapter.remove(filterAdapter.getItem(j));
        			j--;
        		}
        	}
        	filterAdapter.notifyDataSetChanged();        	
        }
        else
        {
            // When the favorite checkbox is visible, empty text shows the web view again instead
            // of the category list.
            if (activity.favoriteCheckBox.getVisibility() == View.VISIBLE) {
                activity.menuListView.setVisibility(View.GONE);
                activity.webView.setVisibility(View.VISIBLE);
                
            } else {
                activity.menuListView.setAdapter(fullAdapter);
                activity.categoriesShown = true;
            }

        }
        						}

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
}
}
