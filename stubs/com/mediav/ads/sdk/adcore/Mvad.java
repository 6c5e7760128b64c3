// Stand-in for the 360 (Mediav) ad SDK: it shows no ad, it logs each request it takes under the tag "Mvad"
// and hands back an interstitial that keeps its listener.
package com.mediav.ads.sdk.adcore;

import android.app.Activity;
import android.util.Log;

import com.mediav.ads.sdk.interfaces.IMvAdEventListener;
import com.mediav.ads.sdk.interfaces.IMvInterstitialAd;

public class Mvad {
    private static final String TAG = "Mvad";

    public static IMvInterstitialAd showInterstitial(Activity activity, final String adSpaceId, boolean autoShow) {
        Log.i(TAG, "showInterstitial " + adSpaceId);
        return new IMvInterstitialAd() {
            private IMvAdEventListener listener;

            @Override
            public void setAdEventListener(IMvAdEventListener listener) {
                this.listener = listener;
            }

            @Override
            public void showAds(Activity activity) {
                Log.i(TAG, "showAds " + adSpaceId);
            }
        };
    }

    public static void closeInterstitial(Activity activity) {
        Log.i(TAG, "closeInterstitial");
    }

    public static void activityDestroy(Activity activity) {
        Log.i(TAG, "activityDestroy");
    }
}
