// Stand-in for the Unity banner SDK entry point. It reaches no network; the "banner" is a plain
// placeholder bar with the word "Ad" on it.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class UnityBanners {

    private static IUnityBannerListener listener;

    /**
     * Reports a placeholder banner loaded on the main looper, to the listener set by then.
     */
    public static void loadBanner(final Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityBannerLoaded(placementId, placeholder(activity));
                }
            }
        });
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    /**
     * A banner-sized (320 x 50 dp) dark grey bar with "Ad" centred in white.
     */
    private static TextView placeholder(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
        view.setLayoutParams(new ViewGroup.LayoutParams(Math.round(320 * density), Math.round(50 * density)));
        return view;
    }
}
