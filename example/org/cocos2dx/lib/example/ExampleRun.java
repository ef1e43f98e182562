/*
 * Walks one first launch on Robolectric. It starts the local server over example/served, opens
 * SplashActivity, clicks agree and grants the requested permissions, then advances the main looper
 * until the splash hands over. It waits for AdDataBase to hold the served config, builds
 * GameActivity from the captured intent and waits for an update dialog, printing each stage
 * through say.
 */
package org.cocos2dx.lib.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.adfilter.R;
import org.cocos2dx.lib.filter.AdDataBase;
import org.cocos2dx.lib.stubs.AgentServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * The example, run on Robolectric as the Android host: a first launch of SplashActivity, through to GameActivity,
 * against the servers' replacement serving example/served. Run it with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AgentServer.start(new File("example/served"), 0);
        say("SplashActivity starts");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        say("consent tips shown: " + splash.findViewById(R.id.agree_btn).isShown());

        splash.findViewById(R.id.agree_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Consumes the intent recorded for the permission request, so the later
        // getNextStartedActivity call returns the intent for the next Activity instead.
        shadow.getNextStartedActivity(); // the permission dialog
        say("agreed; permissions asked: " + Arrays.toString(request.requestedPermissions));
        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array holds zeros, and Android reads zero as PERMISSION_GRANTED for each
        // entry.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        say("permissions granted");

        // Runs main-looper tasks due within two seconds of virtual time; the next started intent
        // is read only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadow.getNextStartedActivity();
        say("splash ad shown and dismissed; started " + next.getComponent().getShortClassName()
                + ", splash finished: " + splash.isFinishing());

        String served = Files.readString(new File("example/served/org.cocos2dx.lib.adfilter.cfg").toPath()).trim();
        // Polls at most 100 times with 100 ms sleeps, about ten seconds, since the stored config
        // changes while this thread waits; stops once it equals the trimmed served file.
        for (int i = 0; i < 100 && !served.equals(AdDataBase.getInstance().getLocalAdConfig()); i++) {
            Thread.sleep(100);
        }
        say("ad config saved from the config server: " + AdDataBase.getInstance().getLocalAdConfig());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        say(game.getLocalClassName() + " is up; it asked for initload");
        AlertDialog update = null;
        // Each pass sleeps, then idles the main looper for 100 ms so work posted to it can raise
        // the dialog; at most 100 passes.
        for (int i = 0; i < 100 && update == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            update = ShadowAlertDialog.getLatestAlertDialog();
        }
        say("update dialog: " + shadowOf(update).getMessage().toString().replace("\n", " "));
    }

    private static void say(String line) {
        System.out.println("[example] " + line);
    }
}
