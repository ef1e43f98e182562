/*
 * Tests the UI helpers reached through FilterMgr on a plain host Activity with a one-entry preset
 * config. Covered are the consent tips and policy pages, the privacy links beside the banner, the
 * feedback prompt, opening other apps and the quit dialog in two languages. Small static helpers
 * are checked too: company tag, package filtering, meta-data and orientation.
 */
package org.cocos2dx.lib.filter;

import static org.cocos2dx.lib.filter.Fresh.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.cocos2dx.lib.adfilter.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UiTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        AdConstants.preConfig = "59,app,100,b59,100,i59,100,s59";
        // The host is handed to FilterMgr before each test, so commonCall and its dialogs run on
        // it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        FilterMgr.getInstance(host);
    }

    private void call(String type, String arg) {
        FilterMgr.getInstance().commonCall(type, arg, 0);
        idle(100);
    }

    /**
     * Asserts that the next started Activity is PolicyActivity and returns its tag extra, which
     * chooses the page.
     */
    private String nextPolicyTag() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("tag");
    }

    @Test
    public void consentTipsLinkThePoliciesAndAgreeSavesTheChoice() {
        assertTrue(AppPrivacyPolicy.checkShowTips(host));
        TextView desc = host.findViewById(R.id.tips_desc);
        Spanned text = (Spanned) desc.getText();
        ((ClickableSpan[]) text.getSpans(55, 61, ClickableSpan.class))[0].onClick(desc);
        assertEquals("user", nextPolicyTag());
        ((ClickableSpan[]) text.getSpans(62, 68, ClickableSpan.class))[0].onClick(desc);
        assertEquals("policy", nextPolicyTag());

        View agree = host.findViewById(R.id.agree_btn);
        agree.performClick();
        // Agreeing hides the whole tips container and saves the choice, so checkShowTips answers
        // false afterwards.
        assertEquals(View.GONE, ((View) agree.getParent()).getVisibility());
        assertFalse(AppPrivacyPolicy.checkShowTips(host));
    }

    private static ActivityController<PolicyActivity> policy(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyActivity.class).putExtra("tag", tag);
        return Robolectric.buildActivity(PolicyActivity.class, intent).setup();
    }

    /**
     * Builds a PolicyActivity for the tag and returns the URL its WebView last loaded.
     */
    private static String loaded(String tag) {
        return shadowOf((WebView) policy(tag).get().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void policyPagesLoadTheCompanysAssetPageAndHomeFinishes() throws Exception {
        // This package's company tag is blue, so both pages come from the blue assets; an unknown
        // tag loads an empty URL.
        assertEquals("file:///android_asset/user_cn_blue.html", loaded("user"));
        assertEquals("file:///android_asset/policy_cn_blue.html", loaded("policy"));
        assertEquals("", loaded("other"));
        PolicyActivity page = policy("user").get();
        // The home item is handled and finishes the page.
        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(page.isFinishing());

        String[] assets = page.getAssets().list("");
        // Every company tag needs both a user page and a policy page among the assets.
        for (String tag : new String[]{"baby", "blue", "demo"}) {
            assertTrue(Arrays.asList(assets).containsAll(Arrays.asList("user_cn_" + tag + ".html", "policy_cn_" + tag + ".html")));
        }
    }

    @Test
    public void privacyLinksAreUnderlinedInTheColourHiddenWithTheBannerAndOpenThePolicies() {
        // The colour travels as the decimal string of its int value.
        call("showPrivacyPolicy", String.valueOf(Color.RED));
        TextView user = host.findViewById(R.id.user_text);
        TextView policy = host.findViewById(R.id.policy_text);
        assertTrue(user.isShown() && policy.isShown());
        assertEquals(Color.RED, policy.getCurrentTextColor());
        assertTrue((user.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // The links hide while a banner shows and return after hideb.
        call("showb", "bottom");
        assertFalse(user.isShown());
        call("hideb", "");
        assertTrue(user.isShown());

        user.performClick();
        assertEquals("user", nextPolicyTag());
        policy.performClick();
        assertEquals("policy", nextPolicyTag());
    }

    @Test
    public void feedbackIsCountedAndAskedOnTheFifthOpen() {
        // Each checkFeedBack counts one open and stores the time; the first four opens ask
        // nothing.
        for (int open = 1; open <= 4; open++) {
            call("checkFeedBack", "");
        }
        FeedBack stored = AdDataBase.getInstance().getLocalFeedBack();
        assertEquals(4, stored.getOpenTimes());
        assertFalse(stored.getDateTime().isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The fifth open asks, and the positive button opens the market page.
        call("checkFeedBack", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你能给我们一些建议么？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("market://details?id=org.cocos2dx.lib.adfilter", shadowOf(host).getNextStartedActivity().getDataString());

        call("checkFeedBack", "");
        // A sixth open shows no new dialog, so the latest dialog is still the one from the fifth.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void openAppToastsForItselfLaunchesAnInstalledOneOrOpensTheMarket() {
        // Opening this app's own package only shows a toast and starts nothing.
        call("openapp", host.getPackageName());
        assertEquals("亲，您正在打开该应用呢。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
        // Registering a launcher activity makes the package count as installed, so openapp starts
        // that component. An unknown package opens its market page instead.
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(other, launcher);
        call("openapp", "com.other.game");
        assertEquals(other, shadowOf(host).getNextStartedActivity().getComponent());

        call("openapp", "com.unknown.game");
        assertEquals("market://details?id=com.unknown.game", shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void quitAsksInEnglishOrChineseAndNoDismisses() throws Exception {
        // The default locale gives the English text; the negative button only dismisses.
        call("quit", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to quit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        FilterMgr.getInstance(other).commonCall("quit", "", 0); // after the switch: on the new Activity
        idle(100);
        // The dialog's context wraps the newest Activity handed to FilterMgr.
        assertSame(other, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());

        Fresh.reset();
        // Under zh qualifiers the question comes in Chinese.
        RuntimeEnvironment.setQualifiers("zh");
        FilterMgr.getInstance(Robolectric.buildActivity(Activity.class).setup().get()).commonCall("quit", "", 0);
        idle(100);
        assertEquals("你确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void helpersFollowTheirRules() throws Exception {
        String[] tags = new String[3];
        String[] packages = {"com.babywhere.game", "cc.flydemo.happypig", "org.cocos2dx.lib.adfilter"};
        for (int i = 0; i < 3; i++) {
            final String name = packages[i];
            // getCompanyTag goes by package name, so an anonymous Activity that overrides
            // getPackageName selects each tag: baby, demo and blue.
            tags[i] = FilterMgr.getCompanyTag(new Activity() {
                @Override
                public String getPackageName() {
                    return name;
                }
            });
        }
        assertArrayEquals(new String[]{"baby", "demo", "blue"}, tags);
        // filterMutiple strips a trailing .nearme.gamecenter and leaves other names unchanged.
        assertEquals("com.a.game", FilterMgr.filterMutiple("com.a.game.nearme.gamecenter"));
        assertEquals("com.a.game", FilterMgr.filterMutiple("com.a.game"));
        assertTrue(FilterMgr.isExpireDate() && FilterMgr.isGameExpireDate());
        assertEquals(1, FilterMgr.getInstance().getVersionCode());
        assertEquals("official", AdConfig.getMetaData(host, "UMENG_CHANNEL"));
        assertEquals("adfilter", AdConfig.appName(host));
        // A missing meta-data key yields an empty string rather than null.
        assertEquals("", AdConfig.getMetaData(host, "NO_SUCH_KEY"));
        assertTrue(FilterMgr.isConnectInternet(host));
        assertFalse(FilterMgr.isScreenLandScape());

        // A new Activity built under land qualifiers is handed in before landscape is checked.
        RuntimeEnvironment.setQualifiers("land");
        FilterMgr.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(FilterMgr.isScreenLandScape());
    }
}
