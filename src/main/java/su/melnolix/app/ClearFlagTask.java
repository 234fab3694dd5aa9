package su.melnolix.app;

import android.os.Handler;

/**
 * Clears backPressedOnce, then removes any other pending posts of itself from h.
 */
class ClearFlagTask implements Runnable {
    private final Handler h;
    final MainActivity activity;
    ClearFlagTask(MainActivity a, Handler h ) {
        this.activity = a;
        this.h = h;
    }
    @Override
    public void run() {
        activity.backPressedOnce = false;
        h.removeCallbacks(this);
    }
}
