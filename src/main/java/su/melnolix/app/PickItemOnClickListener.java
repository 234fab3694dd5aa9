/*
 * Passes the title of items[which] to the activity to show its article; items must list foods in
 * the same order as the dialog.
 */
package su.melnolix.app;

import android.content.DialogInterface;

import java.util.ArrayList;

class PickItemOnClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final ArrayList<FoodItem> items;

    PickItemOnClickListener(MainActivity a, ArrayList<FoodItem> items) {
        this.activity = a;
        this.items = items;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        String search = items.get(which).getTitle();
        activity.showArticle(search);
    }
}
