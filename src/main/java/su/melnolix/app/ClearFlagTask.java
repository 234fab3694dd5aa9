package su.melnolix.app;

import android.os.Handler;

/**
 * Clears backPressedOnce, then removes any other pending posts of itself from handler.
 */
class ClearFlagTask implements Runnable {
    private final Handler handler;
    final MainActivity activity;
    ClearFlagTask(MainActivity a, Handler handler ) {
        this.activity = a;
        this.handler = handler;
    }
    @Override
    public void run() {
        activity.backPressedOnce = false;
        handler.removeCallbacks(this);
    }
}
