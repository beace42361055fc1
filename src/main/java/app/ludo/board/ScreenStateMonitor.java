/*
 * Builds a filter for the screen-off and screen-on broadcasts, and its inner ScreenReceiver turns
 * a screen-off into onScreenOff and a screen-on with the keyguard still locked into onScreenLocked
 * on the shared listener field. The listener has to be assigned before a broadcast reaches the
 * receiver, because onReceive calls it without a null check.
 */
package app.ludo.board;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the screen turning off, or turning on while still locked, to its listener.
 */
public class ScreenStateMonitor {

    public Context context;
    public IntentFilter filter;
    public ScreenListener listener;
    public ScreenReceiver receiver;

    public interface ScreenListener {
        void onScreenOff();

        void onScreenLocked();
    }

    public ScreenStateMonitor(Context context) {
        this.context = context;
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
    }

    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // A screen-on while unlocked, or with no keyguard service, never reaches the
                // listener.
                if (keyguard != null && keyguard.isKeyguardLocked()) {
                    listener.onScreenLocked();
                }
            }
        }
    }
}
