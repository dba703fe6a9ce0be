/*
 * Drives the app's start-up chain under Robolectric. The launcher intent must resolve to
 * SplashActivity. Once its ad ends, SplashActivity starts LoadActivity and finishes, and
 * LoadActivity then starts MainActivity and finishes. Each test moves the main looper's clock by
 * set amounts to let the splash's timed hand-off run, or to hold it back. It then reads the
 * activity each screen started through that screen's Robolectric shadow.
 */
package com.ixbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 1: the launcher's splash ad hands off to LoadActivity, which starts the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so no activity is built on state left behind by an earlier test.
        AppTestSupport.reset();
    }

    /**
     * Pops the next intent the activity started, and returns null when there is none. A second
     * call after a single hand-off therefore returns null, which the last test relies on.
     */
    private static String nextStarted(ActivityController<?> controller) {
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void dismissedSplashAdLeadsThroughLoadActivityToTheGame() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Running only the tasks due now leaves the timed hand-off pending, so nothing has been
        // started yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the ad is still on screen", nextStarted(splash));
        // Moving the clock on 3 s lets the delayed hand-off run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoadActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.get().isFinishing());

        ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted(load));
        assertTrue(load.get().isFinishing());
    }

    @Test
    public void splashAdThatFailsToLoadLeadsOn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, LoadActivity is expected after a plain idle, without the 3 s
        // wait used in the first test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoadActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void dismissalWhileStoppedWaitsForTheRestart() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The 3 s pass while the splash is stopped, so the dismissal arrives then and must be held
        // rather than acted on.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted(splash));
        splash.restart().resume();
        assertEquals(LoadActivity.class.getName(), nextStarted(splash));
        // The second pop is null, so the held dismissal started LoadActivity once and not once per
        // lifecycle step.
        assertNull("only one hand-off", nextStarted(splash));
    }
}
