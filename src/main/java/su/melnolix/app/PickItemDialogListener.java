/*
 * Opens the article of the FoodItem at the tapped dialog row. which indexes items directly, so
 * items must match the dialog rows in order.
 */
package su.melnolix.app;

import android.content.DialogInterface;

import java.util.ArrayList;

class PickItemDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final ArrayList<FoodItem> items;

    PickItemDialogListener(MainActivity a, ArrayList<FoodItem> items) {
        this.activity = a;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String search = items.get(which).getTitle();
        activity.showArticle(search);
    }
}
