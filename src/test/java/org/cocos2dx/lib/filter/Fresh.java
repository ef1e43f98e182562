package org.cocos2dx.lib.filter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.example.GameActivity;
import org.cocos2dx.lib.stubs.AgentServer;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The library keeps static state that Robolectric does not reset between tests: each test starts from a fresh one,
 * with the HTTP threads of the test before it ended, and the servers' replacement serving the folder {@link #SERVED}.
 */
public final class Fresh {
    /**
     * Created once per JVM and emptied on every reset.
     */
    static File SERVED;
    private static HttpServer server;

    static void reset() throws Exception {
        // The server is started on the first reset and kept running for later tests.
        if (server == null) {
            SERVED = Files.createTempDirectory("served").toFile();
            server = AgentServer.start(SERVED, 0);
        }
        for (File file : SERVED.listFiles()) {
            file.delete();
        }
        // Waits first, so that an HTTP thread from the previous test cannot write into the
        // singletons built after they are cleared.
        awaitHttp();
        // Nulls the static instance fields so the next getInstance builds new objects. The
        // database file itself is kept, so saved choices and configs survive a reset.
        for (Class<?> cls : new Class<?>[]{FilterMgr.class, AdConfig.class, AdDataBase.class, AppUpdate.class, AppFeedBack.class}) {
            set(cls, "instance", null);
        }
        set(AppPrivacyPolicy.class, "termLayout", null);
        // Presets go back to network 59 and empty strings. Tests that need a config set preConfig
        // after this.
        AdConstants.preNetWorkId = 59;
        AdConstants.preAppId = "";
        AdConstants.preSplashId = "";
        AdConstants.preConfig = "";
    }

    // the game's Activity started on the preset ad config, as a game that presets one
    static GameActivity game(String config) {
        AdConstants.preConfig = config;
        // After setup, 100 ms of idle lets the start-up posts run.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(100);
        return game;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // a bounded wait for the HTTP threads of AdConfig and AppUpdate
    static void awaitHttp() throws Exception {
        FilterMgr mgr = FilterMgr.getInstance();
        // The manager is null right after reset. An owner without a running thread is skipped.
        for (Object owner : new Object[]{mgr == null ? null : get(mgr, "adConfig"), get(AppUpdate.class, "instance")}) {
            Object thread = owner == null ? null : get(owner, "httpThread");
            if (thread != null) {
                ((Thread) thread).join(10000);
            }
        }
    }

    static void serve(String name, String body) throws Exception {
        Files.writeString(new File(SERVED, name).toPath(), body);
    }

    /**
     * Takes a Class for a static field or an object for an instance field.
     */
    static Object get(Object owner, String name) throws Exception {
        Class<?> cls = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Static fields only, since null is passed as the target.
     */
    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
