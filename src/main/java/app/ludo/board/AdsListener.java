/*
 * Shows a Unity ad on the board view's activity whenever one becomes ready and AdFlags allows it,
 * then clears that flag as soon as an ad starts, so later ready events show nothing.
 */
package app.ludo.board;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdsListener implements IUnityAdsListener {

    public final BoardView view;

    public AdsListener(BoardView view) {
        this.view = view;
    }

    @Override
    public void onUnityAdsReady(String s) {
        //ads is ready to show
        if (AdFlags.adsEnabled)
            UnityAds.show((Activity) view.getContext());
    }

    @Override
    public void onUnityAdsStart(String s) {
        AdFlags.adsEnabled = false;
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }
}
