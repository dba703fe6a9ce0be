/*
 * Checks the cross-promotion list CrossAdMgr fetches from the config host, and the CrossFloat and
 * CrossBanner views built from its pick. A mock web server, run as a JUnit rule, answers queued
 * responses in order: first the app list the game requests at start, then the image each ad loads.
 * Tests wait on real threads and on the main looper until onLoad arrives on the UI thread. They
 * then check which image was used and click through to the store page. Two more tests cover the
 * fetch limits and the meta-data switch that turns off the native float.
 */
package com.ixbevan.adsdk.cross;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixbevan.AppTestSupport;
import com.ixbevan.MainActivity;
import com.ixbevan.adsdk.api.OLAdListener;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.yzly.xjyzjdc.huawei.R;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Job 9: the cross-promotion list, its pick, CrossFloat and CrossBanner, and the fetch rules. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

    /**
     * As a rule the server is started before each test and shut down after it, so setUp can
     * already read its url.
     */
    @Rule public MockWebServer server = new MockWebServer();
    /**
     * One count per test. onLoad() counts it down only on the main thread.
     */
    private final CountDownLatch loaded = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // Points the config fetch at the mock server before any game is built.
        AdConstant.CROSS_CONFIG_HOST = server.url("/").toString();
    }

    /**
     * Builds one app_list entry with every key present and the icon as a url on the mock server.
     * Callers drop or replace a key with string replace to test those cases.
     */
    private String entry(int id, String pkg, int weight, String icon) {
        return "{'id':" + id + ",'name':'N" + id + "','pkg_name':'" + pkg + "','title':'t','desc':'d','button':'b','icon':'"
                + server.url(icon) + "','banner':'','v_img':'','v_video':'','n_img':'','h_img':'','h_video':'','weight':" + weight + "}";
    }

    private Activity startGame(String... entries) throws Exception {
        // This first queued response answers the config request the game makes on start, which the
        // next line checks by path.
        server.enqueue(new MockResponse().setBody("{'app_list':[" + String.join(",", entries) + "]}"));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("/huawei/config/com.yzly.xjyzjdc.huawei.json", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Polls up to 250 times, 20 ms apart (about 5 s), until the parsed list yields a banner
        // ad. The loop does not fail by itself if none appears.
        for (int i = 0; i < 250 && CrossAdMgr.getInstance(activity).getBannerAd() == null; i++) Thread.sleep(20);
        return activity;
    }

    // Counts a load only when it is reported on the UI thread, where the image is set.
    private OLAdListener onLoad() {
        return new OLAdListener() { public void onLoad() { if (Looper.myLooper() == Looper.getMainLooper()) loaded.countDown(); } };
    }

    /**
     * Serves a PNG that is width px wide and 2 px high, so the decoded bitmap's width shows which
     * response was used.
     */
    private void servePng(int width) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
    }

    // The ad is on the screen, in its own container, when its image arrives.
    private void showAndLoad(Activity activity, View ad, Runnable loadAd) throws InterruptedException {
        // The container is added to the activity before loading, so the ad is on screen when its
        // image is set.
        FrameLayout box = new FrameLayout(activity);
        activity.addContentView(box, new FrameLayout.LayoutParams(-1, -1));
        box.addView(ad);
        loadAd.run();
        // Up to 250 rounds of 20 ms. onLoad counts only on the main thread, so the looper is idled
        // between sleeps to let it run.
        for (int i = 0; i < 250 && loaded.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, loaded.getCount());
    }

    /**
     * A click must start an intent whose data is the given store url and log a ClickCrossAd event
     * under HiAnalytics. The close button then removes the ad from its container.
     */
    private void assertClickOpensStore(Activity activity, View click, View ad, String url) {
        click.performClick();
        assertEquals(url, shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(ShadowLog.getLogsForTag("HiAnalytics").stream().anyMatch(l -> l.msg.startsWith("ClickCrossAd")));
        ViewGroup box = (ViewGroup) ad.getParent();
        ad.findViewById(R.id.ad_close).performClick();
        assertEquals(0, box.getChildCount());
    }

    // Job 9: this app and installed apps are left out, weight 0 is never picked; CrossFloat loads a GIF, click and close.
    @Test
    public void crossFloatShowsAWeightedPickOfOtherAppsAndOpensItsStorePage() throws Exception {
        // Marks one listed package as installed so the pick leaves it out.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.cross.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Entry 1 is this app, entry 2 is installed and entry 3 has weight 0, which leaves entry 4
        // as the only one that can be picked.
        Activity activity = startGame(entry(1, "com.yzly.xjyzjdc.huawei", 100, "/self.gif"),
                entry(2, "com.cross.installed", 100, "/installed.gif"), entry(3, "com.cross.zero", 0, "/zero.gif"),
                entry(4, "com.cross.b", 1, "/b.gif"));
        // Twenty draws all give com.cross.b, which is only certain if the other three can never be
        // picked.
        for (int i = 0; i < 20; i++) assertEquals("com.cross.b", CrossAdMgr.getInstance(activity).getIconAd().getPkgName());

        // The gif bytes, queued as the answer to the icon request.
        server.enqueue(new MockResponse().setBody(new Buffer().write(
                Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7"))));
        CrossFloat ad = new CrossFloat(activity);
        ad.setAdListener(onLoad());
        showAndLoad(activity, ad.getView(), ad::loadAd);
        // Only the eligible entry's icon was requested.
        assertEquals("/b.gif", server.takeRequest().getPath());
        // GIF content is shown as a GifDrawable from the android-gif-drawable library, not as a
        // plain bitmap.
        assertTrue(((ImageView) ad.getView().findViewById(R.id.ad_media)).getDrawable() instanceof pl.droidsonroids.gif.GifDrawable);
        assertClickOpensStore(activity, ad.getView(), ad.getView(), "market://details?id=com.cross.b");
    }

    // Job 9: CrossBanner decodes a non-GIF image as a bitmap; click opens the store page and logs, close empties.
    @Test
    public void crossBannerFallsBackToABitmapAndOpensItsStorePage() throws Exception {
        Activity activity = startGame(entry(5, "com.cross.c", 1, "/c.png"));
        // A PNG 3 px wide answers the icon request, and the width check below ties the bitmap to
        // it.
        servePng(3);
        CrossBanner ad = new CrossBanner(activity);
        ad.setAdListener(onLoad());
        showAndLoad(activity, ad.getView(), ad::loadAd);
        assertEquals("/c.png", server.takeRequest().getPath());
        BitmapDrawable image = (BitmapDrawable) ((ImageView) ad.getView().findViewById(R.id.icon_ad_image)).getDrawable();
        assertFalse(image instanceof pl.droidsonroids.gif.GifDrawable);
        assertEquals(3, image.getBitmap().getWidth());
        assertClickOpensStore(activity, ad.getView().findViewById(R.id.icon_ad_layout), ad.getView(), "market://details?id=com.cross.c");
    }

    // An ad with a banner image shows that image, set on the UI thread while the banner is on the screen.
    @Test
    public void crossBannerShowsItsBannerImage() throws Exception {
        // The entry's empty banner key is replaced with a url, so the banner image is requested
        // rather than the icon.
        Activity activity = startGame(entry(8, "com.cross.e", 1, "/e.gif").replace("'banner':''", "'banner':'" + server.url("/e.png") + "'"));
        servePng(5);
        CrossBanner ad = new CrossBanner(activity);
        ad.setAdListener(onLoad());
        showAndLoad(activity, ad.getView(), ad::loadAd);
        assertEquals("/e.png", server.takeRequest().getPath());
        assertEquals(5, ((BitmapDrawable) ((ImageView) ad.getView().findViewById(R.id.banner_ad_image)).getDrawable()).getBitmap().getWidth());
    }

    // Rules: at most 5 fetches, 15 s apart, failures count; an entry missing a key gives no ad.
    @Test
    @Config(instrumentedPackages = "com.ixbevan.adsdk.cross.CrossAdMgr")
    public void failedFetchesCountAgainstFiveTriesFifteenSecondsApart() throws Exception {
        // The first fetch gets a list whose one entry lacks desc. The next five fetches fail with
        // status 500, which leaves enough to show that no sixth fetch happens.
        server.enqueue(new MockResponse().setBody("{'app_list':[" + entry(6, "com.cross.d", 1, "/d.gif").replace("'desc':'d',", "") + "]}"));
        for (int i = 0; i < 5; i++) server.enqueue(new MockResponse().setResponseCode(500));
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 6; i++) {
            // The class config instruments CrossAdMgr, so the looper time idled here is the clock
            // its 15 s spacing reads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
            CrossAdMgr.getInstance(context);
            assertNull("too soon", server.takeRequest(200, TimeUnit.MILLISECONDS));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            CrossAdMgr.getInstance(context);
            // Rounds 1 to 5 each fetch once, 15 s after the last round. In round 6 nothing is
            // fetched even after 15 s, so the failed fetches count toward the five.
            assertEquals("fetch " + i, i <= 5, server.takeRequest(1, TimeUnit.SECONDS) != null);
        }
        assertEquals(5, server.getRequestCount());
        // The one entry in the parsed list lacked a key, so no banner ad can be picked from it.
        assertNull("an entry without a key is not taken", CrossAdMgr.getInstance(context).getBannerAd());
    }

    // Rules: the disable_float_ad meta-data (Utils.getBoolMetaData) stops the native float from loading.
    @Test
    public void floatAdMetaDataTurnsOffTheNativeFloat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putBoolean("disable_float_ad", true);
        // The meta-data is set on the stored package info before the game starts.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdLoaderMgr.getInstance().isAdLoaded(AdLoaderMgr.AdType.NATIVE, AdLoaderMgr.AdStyle.FLOAT));
        // The native banner still loads, so the switch turns off only the float.
        assertTrue(AdLoaderMgr.getInstance().isAdLoaded(AdLoaderMgr.AdType.NATIVE, AdLoaderMgr.AdStyle.BANNER));
    }
}
