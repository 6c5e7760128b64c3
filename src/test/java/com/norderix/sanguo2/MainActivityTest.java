/*
 * Robolectric tests that drive MainActivity through its real launch path and check its behaviour
 * from outside: which toasts appear for each network state, which log lines and ad SDK calls the
 * ad methods make, how keys are routed and what happens on rotation and destroy. Each test starts
 * its own activity with launch(), then sets the connectivity shadows or statically mocks Mvad
 * before calling into it. Main-looper work is drained before each toast or log check.
 */
package com.norderix.sanguo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.mediav.ads.sdk.adcore.Mvad;
import com.mediav.ads.sdk.interfaces.IMvAdEventListener;
import com.mediav.ads.sdk.interfaces.IMvInterstitialAd;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Resolving the launcher intent first also checks that the manifest makes MainActivity the
     * launch target; setup() then takes the activity through create, start and resume.
     */
    private static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Replaces the wifi and mobile entries in the shadow ConnectivityManager, each marked
     * available but CONNECTED or DISCONNECTED as the flags ask.
     */
    private static void network(boolean wifi, boolean mobile) {
        ConnectivityManager con = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(con).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        shadowOf(con).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_MOBILE, 0, true, mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Drops the mobile entry altogether, so code that reads it gets null instead of a disconnected
     * network.
     */
    private static void wifiOnly() {
        ConnectivityManager con = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(con).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /**
     * Matches on a prefix of the message, so the text the activity appends after the checked words
     * does not matter.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals(tag) && l.msg.startsWith(message));
    }

    @Test
    public void launch_createsTheActivityOverUnityAndResumes() {
        MainActivity activity = launch().get();
        assertTrue(activity instanceof UnityPlayerActivity);
        assertTrue(activity.isResumed());
    }

    @Test
    public void connectServer_toastsWhetherWifiOrMobileIsConnected() {
        MainActivity activity = launch().get();
        network(true, false);
        assertTrue(activity.connectServer());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("与游戏服务器连接成功！", ShadowToast.getTextOfLatestToast());

        network(false, false);
        assertFalse(activity.connectServer());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("与游戏服务器连接失败，可能导致游戏运行不稳定！", ShadowToast.getTextOfLatestToast());

        network(true, false);
        wifiOnly();
        assertTrue(activity.connectServer());
    }

    @Test
    public void isNetworkConnected_toastsOnlyWhenNothingIsConnected() {
        MainActivity activity = launch().get();
        network(false, true);
        assertTrue(activity.isNetworkConnected());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        network(false, false);
        assertFalse(activity.isNetworkConnected());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("与游戏服务器连接失败，为了确保游戏数据的完整性，游戏可能随时会退出！", ShadowToast.getTextOfLatestToast());

        wifiOnly();
        assertFalse(activity.isNetworkConnected());
    }

    @Test
    public void ads_areLoadedOnceThenShownAndClosedOnTheirEvents() {
        MainActivity activity = launch().get();
        IMvInterstitialAd ad = mock(IMvInterstitialAd.class);
        // The static mock is opened after launch, so only calls made inside this block are
        // recorded; it returns null on the first showInterstitial call and the mock ad on every
        // later one.
        try (MockedStatic<Mvad> mvad = mockStatic(Mvad.class)) {
            mvad.when(() -> Mvad.showInterstitial(activity, "AD_SPACE_ID", false)).thenReturn(null, ad);
            // The first request gets null from showInterstitial, which the activity must log as a
            // failed init.
            activity.showGDTInterstitialAd("interstitial");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(logged("360:", "360 ad init failed"));

            // The second call gets the mock ad: it must register a listener but not show anything
            // yet.
            activity.show360SplashAd("splash");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(logged("360:", "360 ad init success"));
            ArgumentCaptor<IMvAdEventListener> listener = ArgumentCaptor.forClass(IMvAdEventListener.class);
            verify(ad).setAdEventListener(listener.capture());
            verify(ad, never()).showAds(any());

            // Showing now reuses the ad already loaded: showAds runs once and showInterstitial
            // stays at two calls, not three.
            activity.showGDTInterstitialAd("interstitial");
            shadowOf(Looper.getMainLooper()).idle();
            verify(ad).showAds(activity);
            mvad.verify(() -> Mvad.showInterstitial(activity, "AD_SPACE_ID", false), times(2));

            // Both closing and clicking the ad are expected to close the interstitial, hence the
            // running count of two.
            listener.getValue().onAdviewClosed();
            mvad.verify(() -> Mvad.closeInterstitial(activity));
            listener.getValue().onAdviewClicked();
            mvad.verify(() -> Mvad.closeInterstitial(activity), times(2));
        }
    }

    @Test
    public void backAndHomeKeysExitTheGame_otherKeysGoToUnity() {
        // The spy keeps the launched activity's state; stubbing exitGame lets the test count calls
        // without really ending the activity.
        MainActivity activity = spy(launch().get());
        doNothing().when(activity).exitGame();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        verify(activity, times(2)).exitGame();

        // For any other key onKeyDown is expected to return false, and the exitGame count stays at
        // two.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        verify(activity, times(2)).exitGame();
    }

    @Test
    public void rotation_isHandledInPlace() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // Flips between landscape and portrait so the change is real whatever the starting
        // orientation.
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        // The same instance afterwards shows the activity handles the change itself instead of
        // being recreated.
        assertSame(activity, controller.get());
        assertTrue(logged("admsg", "AndroidLifecycle =======onConfigurationChanged()========"));
    }

    @Test
    public void destroy_tellsTheAdSdk() {
        ActivityController<MainActivity> controller = launch();
        // The mock is opened only after launch, so activityDestroy is checked for the destroy step
        // alone.
        try (MockedStatic<Mvad> mvad = mockStatic(Mvad.class)) {
            controller.destroy();
            mvad.verify(() -> Mvad.activityDestroy(controller.get()));
        }
    }
}
