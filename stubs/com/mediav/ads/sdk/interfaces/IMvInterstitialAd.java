// Stand-in for the 360 (Mediav) ad SDK: an interstitial ad, with the members MainActivity calls.
package com.mediav.ads.sdk.interfaces;

import android.app.Activity;

public interface IMvInterstitialAd {
    void setAdEventListener(IMvAdEventListener listener);

    void showAds(Activity activity);
}
