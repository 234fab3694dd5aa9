package su.melnolix.app;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    ItemClickListener(MainActivity a) {
        this.activity = a;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When categoriesShown is true, the rows are categories and position is a category index.
        // Otherwise the rows are FoodItems and the tapped title opens its article.
        if(activity.categoriesShown)
        {
            activity.showCategory(position);
        }
        else
        {
            FoodItem food = (FoodItem)parent.getItemAtPosition(position);
            String search = food.getTitle();
            activity.showArticle(search);
        }						}
}
