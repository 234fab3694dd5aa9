/*
 * Dialog button listener that cancels its dialog on any click, whichever button index arrives.
 */
package su.melnolix.app;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogCancelListener(MainActivity a) {
        this.activity = a;
    }


    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }


}
