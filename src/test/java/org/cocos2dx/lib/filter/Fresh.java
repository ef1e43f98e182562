package org.cocos2dx.lib.filter;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.stubs.AgentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The library keeps static state that Robolectric does not reset between tests: each test starts from a fresh one,
 * with the HTTP threads of the test before it ended, and the servers' replacement serving the folder {@link #SERVED}.
 */
public final class Fresh {
    static File SERVED;
    private static HttpServer server;

    static void reset() throws Exception {
        if (server == null) {
            SERVED = Files.createTempDirectory("served").toFile();
            server = AgentServer.start(SERVED, 0);
        }
        for (File file : SERVED.listFiles()) {
            file.delete();
        }
        FilterMgr mgr = FilterMgr.getInstance();
        if (mgr != null && get(mgr, "adConfig") != null) {
            join(get(get(mgr, "adConfig"), "httpThread"));
        }
        join(get(AppUpdate.class, "instance") == null ? null : get(get(AppUpdate.class, "instance"), "httpThread"));
        for (Class<?> cls : new Class<?>[]{FilterMgr.class, AdConfig.class, AdDataBase.class, AppUpdate.class, AppFeedBack.class}) {
            set(cls, "instance", null);
        }
        set(AppPrivacyPolicy.class, "termLayout", null);
        AdConstants.preNetWorkId = 59;
        AdConstants.preAppId = "";
        AdConstants.preSplashId = "";
        AdConstants.preConfig = "";
    }

    static void join(Object thread) throws InterruptedException {
        if (thread != null) {
            ((Thread) thread).join(10000);
        }
    }

    static Object get(Object owner, String name) throws Exception {
        Class<?> cls = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
