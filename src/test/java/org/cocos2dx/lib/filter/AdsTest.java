/*
 * Robolectric tests of the ad flows driven through FilterMgr.commonCall: banner placement, hiding
 * and failure rolls, interstitial preload and reload, splash ads per network, reward video
 * callbacks, the banner's move to a new Activity, and AdConfig's weighted picks and rolls. Each
 * test starts from Fresh.reset, and most then use Fresh.game to start GameActivity on a preset
 * config.
 */
package org.cocos2dx.lib.filter;

import static org.cocos2dx.lib.filter.Fresh.game;
import static org.cocos2dx.lib.filter.Fresh.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.cocos2dx.lib.adapters.gdt.GdtSplashAdapter;
import org.cocos2dx.lib.adfilter.R;
import org.cocos2dx.lib.example.GameActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Two entries joined by &. Network 59 has weight 100 for banner, interstitial and splash, and
     * 61 has weight 0, so weighted picks always land on 59 while a roll can still reach 61.
     */
    private static final String TWO = "59,app,100,b59,100,i59,100,s59&61,app,0,b61,0,i61,0,s61";

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
    }

    /**
     * Looks the banner up by its id, so null means no banner sits in the layout.
     */
    private static View banner() {
        return FilterMgr.getInstance().getBannerLayout().findViewById(R.id.banner_view);
    }

    private static void call(String type, String arg) {
        FilterMgr.getInstance().commonCall(type, arg, 0);
        // The 100 ms idle lets the main-thread work posted by commonCall run before the test
        // asserts.
        idle(100);
    }

    @Test
    public void bannerIsPlacedAtTheEdgeWithItsCloseBoxThenHiddenOrClosed() {
        game(TWO);
        RelativeLayout close = FilterMgr.getInstance().getBannerCloseLayout();
        call("showb", "top");
        assertTrue(banner() instanceof BannerView);
        int[] rules = ((RelativeLayout.LayoutParams) banner().getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(View.VISIBLE, close.getVisibility());
        rules = ((RelativeLayout.LayoutParams) close.getLayoutParams()).getRules();
        assertEquals(R.id.banner_view, rules[RelativeLayout.ALIGN_TOP]);
        assertEquals(R.id.banner_view, rules[RelativeLayout.ALIGN_RIGHT]);

        call("showb", "bottom");
        rules = ((RelativeLayout.LayoutParams) banner().getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);

        // hideb removes the banner from the layout and hides the close box. A later click on the
        // close box hides the whole banner layout instead.
        call("hideb", "");
        assertNull(banner());
        assertEquals(View.INVISIBLE, close.getVisibility());

        call("showb", "bottom");
        close.performClick();
        assertEquals(View.INVISIBLE, FilterMgr.getInstance().getBannerLayout().getVisibility());
    }

    @Test
    public void failedBannerRollsOnEveryThreeSecondsUntilOneLoads() {
        // Network 59 has an empty banner id here, so its load fails. The roll steps every 3 s,
        // first back to 59 and then to 61. The UnifiedBannerView from 61 is still there after a
        // further 6 s, because a loaded banner stops the roll.
        game("59,app,100,,0,i59,100,s59&61,app,0,b61,0,i61,0,s61");
        call("showb", "bottom");
        assertTrue(banner() instanceof BannerView);
        idle(3000); // the roll starts at the first network, which fails again
        assertTrue(banner() instanceof BannerView);
        idle(3000);
        assertTrue(banner() instanceof UnifiedBannerView);
        idle(6000);
        assertTrue(banner() instanceof UnifiedBannerView);
    }

    @Test
    public void bannerKeyFalseShowsNothing() {
        game("59,app,100,false,100,i59,100,s59");
        call("showb", "bottom");
        assertNull(banner());
    }

    @Test
    public void interstitialIsPreloadedShownAndPreloadedAgain() {
        game(TWO);
        call("showf", ""); // nothing loaded yet: this starts a load
        assertNull(ShadowDialog.getLatestDialog());
        idle(3000);
        call("showf", "");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // The dialog's title carries the instl id, so "i59" confirms that the weighted pick chose
        // network 59.
        assertEquals("i59", shadowOf(first).getTitle());
        call("showf", "");
        // Showing uses up the loaded ad and starts a new load, so the third showf gives a
        // different dialog.
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedInterstitialRollsOnUntilOneLoads() {
        game("59,app,100,b59,100,,100,s59&60,app,0,b60,0,i60,0,s60");
        // The 9 s cover three 3-second steps: the preload at initload, then two roll steps, to 59
        // and to 60. Only 60 has a non-empty instl id.
        idle(3000 + 3000 + 3000); // initload's preload, then the roll: 59 again, then 60
        call("showf", "");
        assertEquals("i60", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    // the splash ad, on each network
    @Test
    public void splashAdOfEachNetworkEndsInTheNextActivity() throws Exception {
        // Granting the three permissions up front keeps each pass from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int network : new int[]{59, 61, 60}) {
            Fresh.reset();
            // Deleting the config database makes each pass show the consent tips again, and
            // agree_btn then dismisses them.
            RuntimeEnvironment.getApplication().deleteDatabase(AdDataBase.DBNAME_CONFIG); // a new install
            Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
            FilterMgr.showSplash(splash, GameActivity.class, network, "app", "s" + network, 0, 0, 0, 0);
            splash.findViewById(R.id.agree_btn).performClick();
            idle(100);
            assertEquals(network, AdConfig.getInstance().getSplashRation().getNetworkType());
            assertNull(shadowOf(splash).getNextStartedActivity());
            idle(1000);
            assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void failedSplashAdStillMovesOn() throws Exception {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        FilterMgr.showSplash(splash, GameActivity.class, "app", "s59", 0, 0, 0, 0); // waits on the consent tips
        Ration ration = new Ration(); // an ad with no position id: the stand-in answers no ad
        ration.setAppId("app");
        // showSplash is held at the consent tips, so the adapter is called directly. With no
        // splash id on the Ration the load fails, and the failure path has to start GameActivity
        // by itself.
        new GdtSplashAdapter().showSplash(ration, (Class) GameActivity.class, new RelativeLayout(splash));
        idle(100);
        Intent next = null;
        // The delay elapses in real time rather than by idling the looper, so the test polls for
        // up to 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && next == null; i++) { // moveToNextDelay's timer: 2 s
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rewardVideoLoadsShowsAndLoadsAgain() {
        GameActivity game = game(TWO);
        // The parameters must be set before loadRewardVideo. Results arrive in GameActivity's
        // callback fields.
        FilterMgr.initRewardVideoParams("app", "rv", "user", "coin", 10);
        call("loadRewardVideo", "");
        assertEquals(AdConstants.LOAD_REWARD_VIDEO_SUCCESS, (int) game.rewardVideoLoaded);
        call("showRewardVideo", "");
        assertTrue(game.rewardVideoShown);
        game.rewardVideoLoaded = null;
        call("loadRewardVideo", "");
        assertEquals(AdConstants.LOAD_REWARD_VIDEO_SUCCESS, (int) game.rewardVideoLoaded);
    }

    @Test
    public void rewardVideoWithNothingLoadedOrNoAdReportsFailure() {
        GameActivity game = game(TWO);
        // With nothing loaded a show reports false. An empty position id makes the later load
        // report LOAD_REWARD_VIDEO_FAIL.
        call("showRewardVideo", "");
        assertFalse(game.rewardVideoShown);
        FilterMgr.initRewardVideoParams("app", "", "user", "coin", 10);
        call("loadRewardVideo", "");
        assertEquals(AdConstants.LOAD_REWARD_VIDEO_FAIL, (int) game.rewardVideoLoaded);
        game.rewardVideoShown = null;
        call("showRewardVideo", "");
        assertFalse(game.rewardVideoShown);
    }

    @Test
    public void bannerMovesToTheNewActivitysLayer() {
        game(TWO);
        call("showb", "bottom");
        RelativeLayout first = FilterMgr.getInstance().getBannerLayout();
        // A second GameActivity takes over. The banner layer leaves the first Activity's layout,
        // and the next showb puts the banner into the second.
        game(TWO);
        RelativeLayout second = FilterMgr.getInstance().getBannerLayout();
        assertEquals(0, first.getChildCount());
        call("showb", "bottom");
        assertTrue(second.findViewById(R.id.banner_view).isShown());
        assertEquals(0, first.getChildCount());
    }

    // the weighted picks that the splash, banner and interstitial rest on
    @Test
    public void zeroWeightIsNeverPickedAndTheRollWalksEveryNetwork() {
        // Only network 61 has a non-zero weight, so all 200 picks of each kind return 61. Rolls
        // ignore weights and walk the entries in order, wrapping to 59 after 60. Each kind keeps
        // its own position, since all three rolls return the same network at every step.
        game("59,app,0,b,0,i,0,s&61,app,100,b,100,i,100,s&60,app,0,b,0,i,0,s");
        AdConfig config = AdConfig.getInstance();
        for (int i = 0; i < 200; i++) {
            assertEquals(61, config.getBannerRation().getNetworkType());
            assertEquals(61, config.getInstlRation().getNetworkType());
            assertEquals(61, config.getSplashRation().getNetworkType());
        }
        int[] walk = {59, 61, 60, 59};
        for (int network : walk) {
            assertEquals(network, config.rollBannerNext().getNetworkType());
            assertEquals(network, config.rollInstlNext().getNetworkType());
            assertEquals(network, config.rollSplashNext().getNetworkType());
        }
    }
}
