/*
 * Dialog click listener with an empty body, for buttons that need a listener but no action of
 * their own.
 */
package su.melnolix.app;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity a) {
        this.activity = a;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
