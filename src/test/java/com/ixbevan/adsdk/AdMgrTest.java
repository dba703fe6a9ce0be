/*
 * Checks the banner, interstitial, native message and reward ads shown through AdMgr's static
 * methods against the frames of a running MainActivity. Each test builds the game and idles 61 s,
 * then drives AdMgr and moves the main looper clock by exact amounts to land on each rate limit's
 * edge. Taking an ad out of AdLoaderMgr's cache with getAd forces the fallback or no-ad path. An
 * OLAdListener records onClose and onError calls into one shared log string.
 */
package com.ixbevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeView;
import com.ixbevan.AppTestSupport;
import com.ixbevan.MainActivity;
import com.ixbevan.MyApplication;
import com.ixbevan.adsdk.api.OLAdListener;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr.AdStyle;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr.AdType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 4-7 through the static AdMgr; instrumenting com.ixbevan puts its System.currentTimeMillis on the looper clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixbevan")
public class AdMgrTest {
    /**
     * The loader singleton. Taking an ad out of it with getAd is how these tests empty a slot
     * before AdMgr asks for one.
     */
    private final AdLoaderMgr loaders = AdLoaderMgr.getInstance();
    private final StringBuilder log = new StringBuilder();
    /**
     * Appends each callback in order, so "close;NOAD;" means an onClose followed by an onError of
     * NOAD. One string compare checks both the kinds and their order.
     */
    private final OLAdListener rec = new OLAdListener() {
        @Override public void onClose() { log.append("close;"); }
        @Override public void onError(ErrorType e) { log.append(e).append(';'); }
    };
    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting 61 s in on the looper clock puts the first show of each test past the 60 s
        // window and every shorter one.
        idle(61000);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns child i of the content root's first view. Index 0 is used as the banner frame, 1 as
     * the message frame and 2 as the interstitial frame.
     */
    private ViewGroup frame(int i) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    // Native banner, else standard; 30 s refresh only in front, one swap per 5 s; hidden; none under review.
    @Test
    public void bannerShowsNativeElseStandardAndRefreshesWhileInFront() {
        ViewGroup banner = frame(0);
        // With the review flag on, showBannerAd leaves the frame hidden.
        AdConstant.APP_REVIEWING = true;
        AdMgr.showBannerAd();
        // idle(0) runs the posted UI work without moving the clock, so no refresh or rate window
        // passes.
        idle(0);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        AdConstant.APP_REVIEWING = false;
        AdMgr.showBannerAd();
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        View first = banner.getChildAt(0);
        assertTrue(first instanceof NativeView);
        // A call within 5 s of the last swap keeps the same child view.
        AdMgr.showBannerAd();
        idle(0);
        assertSame("one swap per 5 s", first, banner.getChildAt(0));
        // Taking the cached native banner leaves only the standard one for the next 30 s refresh.
        loaders.getAd(AdType.NATIVE, AdStyle.BANNER);
        idle(30000);
        View second = banner.getChildAt(0);
        assertTrue(second instanceof BannerView);
        ((MyApplication) game.getApplication()).setOnBack(true);
        idle(30000);
        assertSame(second, banner.getChildAt(0));
        ((MyApplication) game.getApplication()).setOnBack(false);
        // Back in front, the next refresh shows a native banner again.
        idle(30000);
        assertTrue(banner.getChildAt(0) instanceof NativeView);
        AdMgr.hideBannerAd();
        idle(0);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    // (1) gives the message ad; else banner and message hide for a native one closable after 1.5 s; standard once per 15 s.
    @Test
    public void interstitialHidesOthersShowsNativeElseStandardOncePer15s() {
        ViewGroup banner = frame(0), msg = frame(1), inter = frame(2);
        AdMgr.showBannerAd();
        // Argument 1 sends the ad to the message frame, and the interstitial frame stays hidden.
        AdMgr.showInterstitialAd(1);
        idle(0);
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals(View.INVISIBLE, inter.getVisibility());
        // The no-argument call hides the banner and message frames and fills the interstitial
        // frame.
        AdMgr.showInterstitialAd();
        idle(0);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(View.INVISIBLE, msg.getVisibility());
        assertEquals(View.VISIBLE, inter.getVisibility());
        assertTrue(inter.findViewWithTag("NativeView") instanceof NativeView);
        View close = inter.findViewWithTag("close");
        // The close button stays GONE until 1.5 s: at 1.4 s it is still GONE, and 100 ms later it
        // is visible.
        idle(1400);
        assertEquals(View.GONE, close.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, close.getVisibility());
        // mInterstitialAd is AdMgr's static interstitial. Attaching rec here catches its onClose
        // from the button.
        AdMgr.mInterstitialAd.setAdListener(rec);
        close.performClick();
        assertEquals(View.INVISIBLE, inter.getVisibility());
        assertEquals("close;", log.toString());
        assertTrue("the next one loads", loaders.isAdLoaded(AdType.NATIVE, AdStyle.INTERSTITIAL));

        // Without a native one: the message ad took the standard one 1.5 s ago, so NOAD until 15 s have passed.
        loaders.getAd(AdType.NATIVE, AdStyle.INTERSTITIAL);
        // With the native interstitial taken, show falls back to the standard one, which the
        // message ad used 1.5 s earlier. Inside the 15 s window this logs NOAD.
        AdMgr.mInterstitialAd.show();
        // 14 s more puts the clock 15.5 s past that standard show, so this show goes through and
        // logs close.
        idle(14000);
        loaders.getAd(AdType.NATIVE, AdStyle.INTERSTITIAL);
        AdMgr.mInterstitialAd.show();
        idle(0);
        // A shown standard interstitial starts loading the next standard one.
        assertTrue("the next one loads", loaders.isAdLoaded(AdType.INTERSTITIAL, null));
        loaders.getAd(AdType.NATIVE, AdStyle.INTERSTITIAL);
        // This follows right after the last show, inside its 15 s window, so it logs the final
        // NOAD.
        AdMgr.mInterstitialAd.show();
        idle(0);
        assertEquals("close;NOAD;close;NOAD;", log.toString());
    }

    // Message ad shown and hidden, once per 3 s; its standard interstitial once per 60 s and never in a debug build.
    @Test
    public void nativeMessageAdOncePer3sWithAStandardInterstitialOncePer60sNotInDebug() {
        ViewGroup msg = frame(1);
        ApplicationInfo info = game.getApplicationInfo();
        // Marks the app debuggable. INTERSTITIAL_SHOWD_TIME staying at 0 shows the message ad did
        // not run its standard interstitial.
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AdMgr.showNativeAd();
        idle(0);
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertTrue(msg.getChildAt(0) instanceof NativeView);
        assertEquals("none in a debug build", 0, AdConstant.INTERSTITIAL_SHOWD_TIME);
        AdMgr.hideNativeAd();
        idle(0);
        assertEquals(View.INVISIBLE, msg.getVisibility());
        assertEquals(0, msg.getChildCount());

        // With the debug flag off again, 2.9 s after the last show the 3 s limit still holds, so
        // this call shows nothing and sets no time.
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        idle(2900);
        AdMgr.showNativeAd();
        idle(0);
        assertEquals(View.INVISIBLE, msg.getVisibility());
        assertEquals(0, AdConstant.INTERSTITIAL_SHOWD_TIME);
        // At 3.0 s the call goes through and, outside a debug build, stamps the interstitial time.
        idle(100);
        AdMgr.showNativeAd();
        idle(0);
        assertEquals("the next one loaded", View.VISIBLE, msg.getVisibility());
        long shown = AdConstant.INTERSTITIAL_SHOWD_TIME;
        assertTrue(shown > 0);

        // 59 s later the message ad shows, but the 60 s interstitial window keeps the stamp
        // unchanged. After 3 s more, 62 s have passed and the stamp moves forward.
        idle(59000);
        AdMgr.showNativeAd();
        idle(0);
        assertEquals("60 s not yet over", shown, AdConstant.INTERSTITIAL_SHOWD_TIME);
        idle(3000);
        AdMgr.showNativeAd();
        idle(0);
        assertTrue(AdConstant.INTERSTITIAL_SHOWD_TIME > shown);
    }

    // The reward reaches the game, once per 3 s, and another loads; with none ready, NOAD and a toast.
    @Test
    public void rewardReachesTheGameAndIsReloadedElseNoAdWithAToast() {
        assertTrue(AdMgr.isRewardAdReady());
        AdMgr.showRewardAd();
        idle(0);
        // Reward success is seen as the single Unity-tagged log line.
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
        assertEquals("AdMgr OnRewardSuccess ", ShadowLog.getLogsForTag("Unity").get(0).msg);
        // It is ready again right after the show, so a replacement was loaded.
        assertTrue(AdMgr.isRewardAdReady());
        AdMgr.showRewardAd();
        idle(0);
        // A second show within 3 s is dropped, so the Unity log count stays at 1.
        assertEquals("one show per 3 s", 1, ShadowLog.getLogsForTag("Unity").size());

        // Taking the cached reward leaves none ready. The 3 s wait clears the rate limit, so the
        // next show meets the no-ad path rather than the limit.
        loaders.getAd(AdType.REWARD, null);
        assertFalse(AdMgr.isRewardAdReady());
        idle(3000);
        AdMgr.mRewardAd.setAdListener(rec);
        AdMgr.mRewardAd.show();
        idle(0);
        assertEquals("NOAD;", log.toString());
        assertEquals("Ad is not ready.", ShadowToast.getTextOfLatestToast());
        // It is ready again after the miss, so the no-ad path also leads to a new reward being
        // loaded.
        assertTrue(AdMgr.isRewardAdReady());
    }
}
