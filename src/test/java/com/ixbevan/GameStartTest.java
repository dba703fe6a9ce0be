/*
 * Robolectric tests of app start. The first builds MainActivity, checks that the ad singletons
 * exist, idles the main looper so the preloads finish, and times when the launch cover comes off.
 * The second sends close-system-dialogs broadcasts and restarts the activity to check
 * MyApplication's background flag.
 */
package com.ixbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.ixbevan.adsdk.AdMgr;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr.AdStyle;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr.AdType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 2: the game's activity sets up the ad layer, preloads every ad and shows the launch cover. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void gameStartSetsUpAdsAndCoversTheGameForFiveSeconds() {
        // Read before setup so that the cover's deadline is measured on the same clock the looper
        // advances.
        long start = SystemClock.uptimeMillis();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertSame(activity, MainActivity.instance);
        assertNotNull(AdMgr.mBannerAd);
        assertNotNull(AdMgr.mNativeMsgAd);
        assertNotNull(AdMgr.mInterstitialAd);
        assertNotNull(AdMgr.mRewardAd);
        assertNotNull(AdMgr.mSplashAd);

        ViewGroup game = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int withCover = game.getChildCount();
        // Runs only tasks that are already due without moving the clock, so the ad loads complete
        // but the delayed cover removal does not fire.
        shadowOf(Looper.getMainLooper()).idle();
        AdLoaderMgr loaders = AdLoaderMgr.getInstance();
        for (AdStyle style : AdStyle.values()) {
            assertTrue("native " + style, loaders.isAdLoaded(AdType.NATIVE, style));
        }
        assertTrue(loaders.isAdLoaded(AdType.BANNER, null));
        assertTrue(loaders.isAdLoaded(AdType.INTERSTITIAL, null));
        assertTrue(AdMgr.isRewardAdReady());

        // Moves the clock to 4900 ms after start; if setup took 300 ms, it advances another 4600
        // ms, still short of five seconds, so the cover must remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 4900 - SystemClock.uptimeMillis()));
        assertEquals(withCover, game.getChildCount());
        // The extra 200 ms reach 5100 ms after start, past five seconds, so exactly one child is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(withCover - 1, game.getChildCount());
    }

    @Test
    public void homeKeySendsTheAppToTheBackgroundUntilItComesToTheFront() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MyApplication application = (MyApplication) controller.get().getApplication();
        // A reason other than homekey or recentapps must leave the flag false.
        application.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "dream"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(application.isOnBack());
        application.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(application.isOnBack());
        // Resuming fires onActivityResumed, which clears the flag without any further broadcast.
        controller.pause().stop().restart().resume();
        assertFalse(application.isOnBack());
    }
}
