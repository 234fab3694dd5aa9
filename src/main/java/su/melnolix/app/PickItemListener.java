/*
 * A tapped dialog row opens the matching food's article. The row index is used as a position in
 * items, so the two must line up exactly.
 */
package su.melnolix.app;

import android.content.DialogInterface;

import java.util.ArrayList;

class PickItemListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final ArrayList<FoodItem> items;

    PickItemListener(MainActivity a, ArrayList<FoodItem> items) {
        this.activity = a;
        this.items = items;
    }


    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String search = items.get(which).getTitle();
        activity.showArticle(search);
    }


}
