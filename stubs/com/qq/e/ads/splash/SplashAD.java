// Plain stand-in for the GDT ad SDK (an ad service, not rebuilt): on the main looper it answers no ad when its
// position id is empty; otherwise it presents an empty view in the container and is dismissed a second later.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (posId.isEmpty()) {
                listener.onNoAD(new AdError(4011, "no ad"));
                return;
            }
            container.addView(new View(activity));
            listener.onADPresent();
            handler.postDelayed(listener::onADDismissed, 1000);
        });
    }
}
