/*
 * Button listener that cancels the dialog it belongs to; the which argument is never read.
 */
package su.melnolix.app;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogCloseListener(MainActivity a) {
        this.activity = a;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
