/*
 * Walks SplashActivity through a first launch: consent tips, the three-permission request, the
 * splash ad and then GameActivity. A second launch follows, in which the saved consent skips the
 * tips.
 */
package org.cocos2dx.lib.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.adfilter.R;
import org.cocos2dx.lib.example.GameActivity;
import org.cocos2dx.lib.example.SplashActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void setUp() throws Exception {
        Fresh.reset();
    }

    // consent tips on first launch, then permissions, then the splash ad, then the next Activity
    @Test
    public void firstLaunchGoesThroughTipsPermissionsAndSplashAdToNext() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        assertTrue(splash.findViewById(R.id.agree_btn).isShown());
        // No permission is requested before the tips are agreed to.
        assertNull(shadow.getLastRequestedPermission());

        splash.findViewById(R.id.agree_btn).performClick();
        assertFalse(AppPrivacyPolicy.checkShowTips(splash));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        // Drains the permission request's intent so the later null check sees only Activity
        // starts.
        shadow.getNextStartedActivity(); // the permission dialog
        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        // new int[3] holds three zeros, which equal PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        assertNull(shadow.getNextStartedActivity());

        // The move to GameActivity comes only after the 2 s idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Fresh.reset(); // a new process, the same database
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The consent saved in the database survives the reset, so no tips view exists.
        assertNull(again.findViewById(R.id.agree_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GameActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
