// Stand-in for the Unity Ads SDK entry point. It shows no ad and reaches no network; it only
// reports the callbacks an ad would produce.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INTERNAL_ERROR
    }

    /**
     * Listeners are kept for the life of the process; none is ever removed.
     */
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    /**
     * The placement last passed to load, reported by show.
     */
    private static String placement = "";

    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    /**
     * Reports the placement ready on the main looper, to every listener registered by the time
     * the posted runnable runs, so a listener added right after this call hears it.
     */
    public static void load(final String placementId) {
        placement = placementId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    /**
     * Shows nothing. Reports start, then a completed finish, for the last loaded placement.
     */
    public static void show(Activity activity) {
        String placementId = placement;
        List<IUnityAdsListener> current = new ArrayList<>(listeners);
        for (IUnityAdsListener listener : current) {
            listener.onUnityAdsStart(placementId);
        }
        for (IUnityAdsListener listener : current) {
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
