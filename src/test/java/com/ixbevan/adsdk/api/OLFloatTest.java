/*
 * Checks OLFloat, the public floating ad, which is placed by gravity and dp offsets in the last
 * frame of MainActivity's content. A mock web server answers the cross-promotion config request
 * with one entry, and every other request with the gif bytes. This lets the game have both a
 * native float and a cross-promotion float to fall back on. The test then takes cached ads out of
 * AdLoaderMgr to walk the order: native, then cross promotion, then NOAD.
 */
package com.ixbevan.adsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.nativead.NativeView;
import com.ixbevan.AppTestSupport;
import com.ixbevan.MainActivity;
import com.ixbevan.adsdk.cross.CrossAdMgr;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr.AdStyle;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr.AdType;
import com.yzly.xjyzjdc.huawei.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.function.BooleanSupplier;

/** Job 8: the public floating ad, as the game places it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class OLFloatTest {
    /**
     * Shut down in tearDown after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), running due main-looper tasks between checks
     * so work handed to the main thread can finish. It fails if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    // A native float at the chosen place, else a cross-promotion float, else NOAD; a wrong place toasts; hide() removes it.
    @Test
    public void floatShowsNativeElseCrossPromotionElseNoAd() throws Exception {
        byte[] gif = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
        JSONObject ad = new JSONObject().put("id", 7).put("pkg_name", "com.other.game").put("weight", 1)
                .put("icon", server.url("/icon.gif").toString());
        // Fills every other key with a placeholder, since an entry missing a key gives no ad.
        for (String key : "name title desc button banner v_img v_video n_img h_img h_video".split(" ")) ad.put(key, "x");
        String list = "{\"app_list\":[" + ad + "]}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths ending in .json get the app list. Any other path, such as the icon, gets
                // the gif bytes.
                return request.getPath().endsWith(".json") ? new MockResponse().setBody(list)
                        : new MockResponse().setBody(new Buffer().write(gif));
            }
        });
        // Set before MainActivity is built, because the game requests the config as it starts.
        AdConstant.CROSS_CONFIG_HOST = server.url("/").toString();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        OLFloat olFloat = new OLFloat(game);
        // Read after the OLFloat is built, since the frame it shows in is then the content's last
        // child.
        ViewGroup frame = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        StringBuilder log = new StringBuilder();
        olFloat.setAdListener(new OLAdListener() {
            @Override public void onError(ErrorType e) { log.append(e); }
        });

        olFloat.setPosition(Gravity.TOP | Gravity.LEFT);
        // Under the xhdpi qualifier one dp is 2 px, so x 20 and y 30 become left and top margins
        // of 40 and 60.
        olFloat.setX(20);
        olFloat.setY(30);
        olFloat.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertTrue(frame.getChildAt(0) instanceof NativeView);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, lp.gravity);
        assertEquals(40, lp.leftMargin);
        assertEquals(60, lp.topMargin);

        AdLoaderMgr loaders = AdLoaderMgr.getInstance();
        // The cross list is in, but the native float is taken and no cross float is loaded yet, so
        // show reports NOAD.
        await(() -> CrossAdMgr.getInstance(game).getIconAd() != null);
        loaders.getAd(AdType.NATIVE, AdStyle.FLOAT);
        olFloat.show();
        assertEquals("NOAD", log.toString());
        await(() -> loaders.isAdLoaded(AdType.CROSS, AdStyle.FLOAT));
        shadowOf(Looper.getMainLooper()).idle();
        // The native float is taken again, so this show falls to the loaded cross-promotion float.
        loaders.getAd(AdType.NATIVE, AdStyle.FLOAT);
        // Gravity.LEFT on its own toasts a position error. The frame still ends up visible,
        // holding the cross float's media view.
        olFloat.setPosition(Gravity.LEFT);
        olFloat.show();
        assertEquals("posotion error", ShadowToast.getTextOfLatestToast());
        assertNotNull(frame.findViewById(R.id.ad_media));
        assertEquals(View.VISIBLE, frame.getVisibility());
        // hide() both hides the frame and removes its child.
        olFloat.hide();
        assertEquals(View.INVISIBLE, frame.getVisibility());
        assertEquals(0, frame.getChildCount());
    }
}
