// Stand-in for the 360 (Mediav) ad SDK: the events of an interstitial ad, as MainActivity overrides them.
package com.mediav.ads.sdk.interfaces;

public interface IMvAdEventListener {
    void onAdviewGotAdSucceed();

    void onAdviewGotAdFail();

    void onAdviewIntoLandpage();

    void onAdviewDismissedLandpage();

    void onAdviewClosed();

    void onAdviewDestroyed();

    void onAdviewClicked();
}
