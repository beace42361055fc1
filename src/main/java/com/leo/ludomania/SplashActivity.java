/*
 * Shows a splash view full screen for two seconds, then opens the menu activity and finishes
 * itself.
 */
package com.leo.ludomania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import app.ludo.board.SplashView;

public class SplashActivity extends Activity {
    /**
     * Created with the activity on the main thread, so the posted task runs there.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SplashView splashView = new SplashView(this);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(splashView);
        // Finishing after the start removes the splash from the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent firstIntent = new Intent(SplashActivity.this, FirstActivity.class);
                SplashActivity.this.startActivity(firstIntent);
                SplashActivity.this.finish();
            }
        }, 2000L);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving within the two seconds, by Back or otherwise, does not open the menu.
        handler.removeCallbacksAndMessages(null);
    }
}
