/*
 * Tests the online config and the update check against files served through Fresh. A config answer
 * replaces and saves the ad lists, and later starts read the saved one. An equal answer changes
 * nothing, and an invalid one falls back. The update dialog opens only for a newer version code.
 */
package org.cocos2dx.lib.filter;

import static org.cocos2dx.lib.filter.Fresh.awaitHttp;
import static org.cocos2dx.lib.filter.Fresh.idle;
import static org.cocos2dx.lib.filter.Fresh.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.lib.example.GameActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * Names of the served files read by the config request and by the update check.
     */
    private static final String CFG = "org.cocos2dx.lib.adfilter.cfg";
    private static final String JSON = "org.cocos2dx.lib.adfilter.json";
    private static final String ONLINE = "61,app,100,b61,100,i61,100,s61&60,app,0,b60,0,i60,0,s60";

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
    }

    /**
     * Starts the splash flow on a plain Activity and waits for its config request thread to end.
     */
    private static void launch() throws Exception {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        FilterMgr.showSplash(splash, GameActivity.class, "app", "s59", 0, 0, 0, 0);
        awaitHttp();
    }

    @Test
    public void onlineConfigReplacesTheListsAndIsSavedThenReadFirst() throws Exception {
        launch();
        // With nothing served, the first start saves a config built only from showSplash's
        // arguments, with weight 100 for splash alone.
        assertEquals("59,app,0,test,0,test,100,s59", AdDataBase.getInstance().getLocalAdConfig());
        assertEquals(59, AdConfig.getInstance().getSplashRation().getNetworkType());

        serve(CFG, ONLINE);
        AdConfig.getInstance().requestConfig();
        idle(0); // the lists are swapped on the main thread
        assertEquals(ONLINE, AdDataBase.getInstance().getLocalAdConfig());
        assertEquals(61, AdConfig.getInstance().getSplashRation().getNetworkType());
        // The roll starts at the first entry, 61, and then moves to 60.
        assertEquals(61, AdConfig.getInstance().rollBannerNext().getNetworkType());
        assertEquals(60, AdConfig.getInstance().rollBannerNext().getNetworkType());

        Fresh.reset(); // the next start: the server answers nothing
        launch();
        // The saved config is read even though the server now answers nothing.
        assertEquals(61, AdConfig.getInstance().getSplashRation().getNetworkType());

        Object lists = Fresh.get(AdConfig.class, "splashList");
        serve(CFG, ONLINE); // equal to the saved one
        AdConfig.getInstance().requestConfig();
        // An answer equal to the saved config leaves the same list object in place.
        assertSame(lists, Fresh.get(AdConfig.class, "splashList"));

        serve(CFG, "no valid item");
        AdConfig.getInstance().requestConfig();
        idle(0);
        // An answer with no valid entry brings back the single entry built from the splash
        // arguments. That entry also fills the instl list, hence splash id s59 from rollInstlNext.
        assertEquals(59, AdConfig.getInstance().getSplashRation().getNetworkType()); // AdConstants.preConfig
        assertEquals("s59", AdConfig.getInstance().rollInstlNext().getSplashId());
    }

    /**
     * Serves the JSON, runs checkUpdate on a new Activity and waits for the HTTP thread. It then
     * idles again so the dialog posted from that thread shows, and returns null when no dialog
     * opened.
     */
    private static AlertDialog updateDialog(String json) throws Exception {
        serve(JSON, json);
        FilterMgr.getInstance(Robolectric.buildActivity(Activity.class).setup().get()).commonCall("checkUpdate", "", 0);
        idle(100);
        awaitHttp();
        idle(100);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionOpensTheDialogWhoseButtonsOpenTheUrlOrTheMarket() throws Exception {
        // vcode 2 is above the app's version code of 1, so the dialog opens with content1 and
        // content2 as numbered lines.
        AlertDialog dialog = updateDialog("{\"vcode\": 2, \"content1\": \"c1\", \"content2\": \"c2\", \"url\": \"http://update.example/u.apk\"}");
        assertEquals("发现新版本软件，是否现在更新？\n\n更新说明： \n1.c1\n2.c2", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Activity activity = FilterMgr.getInstance().getActivity();
        assertEquals("http://update.example/u.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        // showUpdate opens the dialog again; its negative button opens the market page for this
        // package.
        FilterMgr.getInstance().commonCall("showUpdate", "", 0);
        idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals("market://details?id=org.cocos2dx.lib.adfilter", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameVersionOpensNothingAndEmptyContentsGetTheDefaultText() throws Exception {
        assertNull(updateDialog("{\"vcode\": 1, \"content1\": \"c1\"}"));
        Fresh.reset();
        // With no content fields, the message ends with the default first line.
        AlertDialog dialog = updateDialog("{\"vcode\": 2}");
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("\n1.优化游戏体验。"));
    }
}
