package com.ixbevan.adsdk.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huawei.hms.ads.nativead.NativeView;
import com.ixbevan.AppTestSupport;
import com.ixbevan.MainActivity;
import com.ixbevan.SplashActivity;
import com.ixbevan.adsdk.AdMgr;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr.AdStyle;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr.AdType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs 3 (in-game native splash) and 11 (a native ad that sends the user away closes). */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {

    private MainActivity game;
    private long t0;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        t0 = SystemClock.uptimeMillis();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void at(long ms) {
        idle(t0 + ms - SystemClock.uptimeMillis());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean showing() {
        return popup() != null && popup().isShowing();
    }

    private static View splash(String tag) {
        return popup().getContentView().findViewWithTag(tag);
    }

    private String started() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String text(View skip) {
        String[] text = {null};
        skip.draw(new Canvas(Bitmap.createBitmap(99, 99, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                text[0] = s;
            }
        });
        return text[0];
    }

    // Job 3: 2 s after init the cached native splash covers the screen, counts down, and a skip tap closes it.
    @Test
    public void cachedNativeSplashShowsTwoSecondsAfterStartCountsDownAndClosesOnSkipTap() {
        at(1900);
        assertFalse(showing());
        at(2000);
        assertTrue(showing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup().getHeight());
        View skip = splash("skip");
        assertEquals("5s", text(skip));
        at(3000);
        assertEquals("4s", text(skip));
        skip.performClick();
        assertFalse(showing());
        assertNull(started());
    }

    // The end of the count closes the splash; a show within 10 s of the last (the 2 s one, a repeat call) does nothing.
    @Test
    public void splashClosesWhenTheCountEndsAndShowsAtMostOncePer10s() {
        AdMgr.showSplashAd();
        assertTrue(showing());
        idle(4900);
        assertTrue("the 2 s show is dropped", showing());
        idle(100);
        assertFalse("count ended", showing());
        AdMgr.showSplashAd();
        assertFalse(showing());
    }

    // Safe mode at the 2 s show, or an empty native splash cache, starts SplashActivity instead.
    @Test
    public void inSafeModeOrWithNoNativeSplashCachedSplashActivityStarts() {
        AdConstant.APP_REVIEWING = true;
        at(2000);
        assertEquals(SplashActivity.class.getName(), started());
        AdConstant.APP_REVIEWING = false;
        while (AdLoaderMgr.getInstance().getAd(AdType.NATIVE, AdStyle.SPLASH) != null) ;
        AdMgr.showSplashAd();
        assertEquals(SplashActivity.class.getName(), started());
        assertFalse(showing());
    }

    // Job 11: a click that leaves the app hides and empties the interstitial 500 ms later, then reports onClose.
    @Test
    public void nativeInterstitialThatSendsTheUserAwayClosesHalfASecondLater() {
        int[] closed = {0};
        AdMgr.mInterstitialAd.setAdListener(new OLAdListener() {
            @Override
            public void onClose() {
                closed[0]++;
            }
        });
        AdMgr.mInterstitialAd.show();
        NativeView ad = game.getWindow().getDecorView().findViewWithTag("NativeView");
        ViewGroup frame = (ViewGroup) ad.getParent().getParent();
        ad.getCallToActionView().performClick();
        idle(400);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(1, frame.getChildCount());
        assertEquals(0, closed[0]);
        idle(100);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        assertEquals(0, frame.getChildCount());
        assertEquals(1, closed[0]);
    }

    // The splash popup takes its own path: a click that leaves the app dismisses it 500 ms later.
    @Test
    public void nativeSplashThatSendsTheUserAwayClosesHalfASecondLater() {
        AdMgr.showSplashAd();
        ((NativeView) splash("skip").getParent()).getCallToActionView().performClick();
        idle(400);
        assertTrue(showing());
        idle(100);
        assertFalse(showing());
    }
}
